/*
 * Builds a parameter row on a two-row grid: the label sits in the top cell and the unit label in
 * the bottom cell, with a panel beside them that spans both rows. That panel holds a bulb toggle
 * button followed by a numeric text field, and subclasses supply the field through getTextField.
 * The button is created on first request and cached. The layout runs from the superclass
 * constructor, so subclass constructor bodies have not run yet when getTextField is first called.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class ABulbParameterPanel<N extends Number & Comparable<N>> extends ParameterPanel<JPanel>{
  
  private JButton btnBulb;
  

  public ABulbParameterPanel(ILocalizedString localizedString, boolean hasUnit, boolean boldLabel, int buttonWidth, int buttonHeight) {
    super(localizedString, hasUnit, boldLabel, buttonWidth, buttonHeight);
  }

  @Override
  protected void initComponent() {

    int pw= ((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth)).intValue();
    int pw2= pw / 2; 
    
    // Centres a button-high band in the ribbon height, and integer division drops any odd pixel: a
    // ribbon of 61 with buttons of 30 gives h = 15 on each side.
    int h= (this.getSecondRibbonHeight() - buttonHeight)/2;
    
    int[] cols={0,0};
    double[] cws={0,0};
    int[] rows={0,0};
    double[] rws={0,0};
    setLayout(cols, rows, cws, rws);
    
    // The label takes h on top and the unit label takes h at the bottom, so the stacked pair lines
    // up with the main component's band.
    setDefaultInsets(new Insets(h, pw2, 0, pw2));
    addComponent(getLblField(), 0, 0, 1, 1, 18, 1);
    
    setDefaultInsets(new Insets(0, pw2, h, pw2));
    addComponent(getLblUnit(), 0, 1, 1, 1, 14, 1);
    
    // the main component spans both rows, next to the label and the unit
    setDefaultInsets(new Insets(h, 0, h, pw2));
    addComponent(getMainComponent(), 1, 0, 1, 2, 17, 1);
    
  }
  @Override
  protected JPanel createMainComponent() {
    CVMatrixPanel panel= new CVMatrixPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panel.add(getBtnBulb());
    panel.add(getTextField());
    return panel;
  }
  /**
   * Called from createMainComponent during construction, so implementations must build their field
   * lazily and not rely on their own constructor having run.
   */
  public abstract CVNumberTextField<N> getTextField(); 
  public JButton getBtnBulb() {
    // Created once, so later calls and any listeners attached to it all share this same button.
    if(btnBulb == null) {
      btnBulb= getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(
          buttonWidth, buttonHeight, IconResources.LightButton.Unselected, IconResources.LightButton.Selected);
    }
    return btnBulb;
  }


}
