/*
 * Builds a single grid cell holding a left-aligned flow row: the bold label, then a panel
 * containing a bulb toggle, an enum combobox and a Double text field. The row is centred
 * vertically in the ribbon height. The constructor assigns every setting itself and then calls
 * initComponent, because the no-arg superclass constructor does not. The bulb, combobox and field
 * are each created once and cached by their getters.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ComboboxBulbParameterPanel<E extends Enum<E>> extends ParameterPanel< JPanel> {
  
  private JButton btnBulb;
  
  private ComboBox<E> combobox;
  private CVNumberTextField<Double> field;
  
  /**
   * These package-private fields hide the inherited buttonWidth and buttonHeight; code in this
   * class reads these copies.
   */
  int buttonWidth;
  int buttonHeight;
  
  private final Class<E> cl;

  private final int width;

  private final ACVComboBox.ArrowDirection arrowDirection;
  

  public ComboboxBulbParameterPanel(ILocalizedString localizedString, Class<E> cl, int width, ACVComboBox.ArrowDirection arrowDirection, int buttonWidth, int buttonHeight
      ) {
    // Set here because the no-arg superclass constructor passes no panel state.
    this.panelState= ACVPanel.EnumPanelState.BORDER_RIGHT;
    this.localizedString = localizedString;
    this.cl= cl;
    this.hasUnit= false;
    this.boldLabel= true;
    this.width = width;
    this.arrowDirection = arrowDirection;
    this.buttonWidth= buttonWidth;
    this.buttonHeight= buttonHeight;
    // Last step, since getCombobox reads cl, width and arrowDirection, and the bulb reads the
    // button size.
    initComponent();
  }

  @Override
  protected void initComponent() {
    int pw= (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    int pw2= pw / 2 ; 

    int[] columnWidths= new int[]{0};
    double columnWeights[]= new double[]{0.0};
    int[] rowHeights= new int[]{0};
    double rowWeights[]= new double[]{0.0};
    setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
    
    CVMatrixPanel componentPanel= new CVMatrixPanel(); 
    // The flow gap of half padding separates the label from the component panel.
    componentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, pw2, 0));
    componentPanel.add(getLblField());
    componentPanel.add(getMainComponent());
    
    // A ribbon of 60 and a preferred height of 24 give h = 18; a component taller than the ribbon
    // makes h negative.
    int h= (getSecondRibbonHeight() - getMainComponent().getPreferredSize().height)/2;
    
    setDefaultInsets(new Insets(h, pw2, h, pw2));
    addComponent(componentPanel, 0, 0, 1, 1, 10, 1);
  }
  @Override
  protected JPanel createMainComponent() {
    CVMatrixPanel panel= new CVMatrixPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(getBtnBulb());
    panel.add(getCombobox());
    panel.add(getTextField());
    return panel;
  }
  public JButton getBtnBulb() {
    if(btnBulb == null) {
      // Created once and then shared by every caller.
      btnBulb= getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(
          buttonWidth, buttonHeight, IconResources.LightButton.Unselected, IconResources.LightButton.Selected);
    }
    return btnBulb;
  }
  public ComboBox<E> getCombobox() {
    if(combobox == null) {
      // Uses the button height, so the combobox matches the bulb and the field.
      combobox= factory.createEnumCombobox(cl, width, buttonHeight, 14, true, arrowDirection);
    }
    return combobox;
  }
  public CVNumberTextField<Double> getTextField() {
    if(field == null) {
      // Built once through the inherited createDoubleField.
      field = createDoubleField();
    }
    return field;
  }
  public void updateSize() {
  }
}
