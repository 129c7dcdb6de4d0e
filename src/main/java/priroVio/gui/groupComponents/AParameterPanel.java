/*
 * Base for a parameter row that pairs a label with a main component chosen by a subclass and an
 * optional unit label. Each part is built lazily by its getter, and initComponent places them in a
 * three-column grid. The full constructor stores every setting before calling initComponent,
 * because the overridable create methods read those settings. setEnabled forwards to all parts,
 * while isEnabled reads only the main component.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 *
 * @param <C> the type of swing component for {@link #mainComponent}
 */
public abstract class AParameterPanel<C extends JComponent> extends CVPanel {
  
  /**
   * Enum or other type handed up by subclasses; ParameterPanel passes null.
   */
  protected Class<?> clazz;

  protected ACVLabel lblField ;

  protected C mainComponent;
  
  protected LabelMultiValue<EnumUnit> lblUnit;

  protected boolean hasUnit;

  protected boolean boldLabel= false;
  
  protected int buttonHeight;
  protected int buttonWidth;
  
  /**
   * Leaves setup to the subclass, which must assign its fields and call initComponent itself.
   */
  public AParameterPanel() {
  }

  public AParameterPanel(Class<?> clazz, ILocalizedString localizedString, boolean hasUnit, boolean boldLabel, int buttonWidth, int buttonHeight) {
    super(localizedString, ACVPanel.EnumPanelState.BORDER_RIGHT);
    this.clazz= clazz;
    this.hasUnit= hasUnit;
    this.localizedString = localizedString;
    this.boldLabel= boldLabel;
    this.buttonHeight= buttonHeight;
    this.buttonWidth= buttonWidth;
    // Runs during construction, so subclass field initializers have not run yet when the create
    // methods execute.
    initComponent();
  }
  @Override
  public void setEnabled(boolean enabled) {
    // These fields are read directly, so initComponent must have run first; the unit label is
    // touched only when hasUnit is set, since otherwise it may still be null.
    lblField.setEnabled(enabled);
    mainComponent.setEnabled(enabled);
    if(hasUnit) {
      lblUnit.setEnabled(enabled);
    }
  }
  @Override
  public boolean isEnabled() {
    return mainComponent.isEnabled();
  }
  /**
   * Column 0 holds the label, column 1 the main component, and column 2 the unit label, which is
   * present only with hasUnit.
   */
  protected void initComponent() {
    int columnWidths[]=new int[]{0, 0, 0};
    double columnWeights[]=new double[]{0,0,0.0};

    int rowHeights[]= new int[]{0, 0};
    double rowWeights[]=new double[]{0.0, 0.0};

    this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
    
    int pw= ((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth)).intValue();
    // Half padding on every side, so neighbours end up one full padding apart: a padding of 10
    // gives insets of 5.
    int pw2= pw / 2; 
    setDefaultInsets(new Insets(pw2, pw2, pw2, pw2));
  
    this.addComponent(getLblField(), 0, 0, 1, 1, 13, 0);
    
    this.addComponent(getMainComponent(), 1, 0, 1, 1, 10, 0);
    if(hasUnit) {
      this.addComponent(getLblUnit(), 2, 0, 1, 1, 17, 0);
    }
  }

  protected abstract ACVLabel createLabelField();

  public ACVLabel getLblField() {
    if(lblField == null) {
      lblField= createLabelField();
      // The hook runs exactly once, right after the label is first built.
      lazyInitLabelField();
    }
    return lblField;
  }
  protected abstract void lazyInitLabelField();

  protected abstract C createMainComponent();

  public C getMainComponent() {
    if(mainComponent == null) {
      mainComponent= createMainComponent();
    }
    return mainComponent;
  }

  public LabelMultiValue<EnumUnit> getLblUnit() {
    if(lblUnit == null) {
      // The unit label is built with every EnumUnit value and aligned right.
      lblUnit= new UnitLabel(IGui.EAlignment.RIGHT, EnumUnit.values());
    }
    return lblUnit;
  }
  public void setLabel(ILocalizedString localizedString) {
    // Stored as well, so a label that has not been built yet is later created with this text.
    this.localizedString= localizedString;
    getLblField().setLocalizedString(localizedString);
  }
  public void setLabelForeground(Color color) {
    // Creates the unit label if needed, even when the panel shows no unit column.
    getLblField().setTextColor(color);
    getLblUnit().setTextColor(color);
  }

}
