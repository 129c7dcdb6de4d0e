/*
 * Puts a bold label and an enum combobox side by side in a left-aligned flow panel, inside a
 * single grid cell centred vertically in the ribbon height. The constructor stores the combobox
 * settings before calling initComponent, because createMainComponent reads them.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.ComboBox;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;

import java.awt.FlowLayout;
import java.awt.Insets;

public class ComboboxParameterPanel<E extends Enum<E>> extends ParameterPanel< ComboBox<E>> {
  
  private final Class<E> cl;

  private final int width;

  private final int height;

  private final ACVComboBox.ArrowDirection arrowDirection;
  

  public ComboboxParameterPanel(ILocalizedString localizedString, Class<E> cl, int width, int height, ACVComboBox.ArrowDirection arrowDirection) {
    this.panelState= ACVPanel.EnumPanelState.BORDER_RIGHT;
    this.localizedString = localizedString;
    this.hasUnit= false;
    this.boldLabel= true;
    this.cl= cl;
    this.width= width;
    this.height= height;
    this.arrowDirection= arrowDirection;
    initComponent();
  }

  @Override
  protected void initComponent() {
    int columnWidths[]=new int[]{0};
    double columnWeights[]=new double[]{0,};

    int rowHeights[]= new int[]{0};
    double rowWeights[]=new double[]{0.0};

    this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
    
    int pw= (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth);
    int pw2= pw / 2 ; 
    CVMatrixPanel componentPanel= new CVMatrixPanel(); 
    // Half padding as the horizontal gap between the label and the combobox, with no vertical gap.
    componentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, pw2, 0));
    componentPanel.add(getLblField());
    componentPanel.add(getMainComponent());
   
    // getMainComponent returns the cached combobox already added, so its preferred height is
    // measured here; a ribbon of 50 and a combobox of 30 give h = 10.
    int h= (getSecondRibbonHeight() - getMainComponent().getPreferredSize().height)/2;
    
    setDefaultInsets(new Insets(h, pw2, h, pw2));
    this.addComponent(componentPanel, 0, 0, 1, 1, 10, 1);
  }
  @Override
  protected ComboBox<E> createMainComponent() {
    // Width, height and arrow direction come from the constructor.
    return factory.createEnumCombobox(cl, width, height, 14, true, arrowDirection);
  }
  public void updateSize() {
  }
}
