/*
 * Builds a parameter panel whose label can show one of several localized texts, each keyed by a
 * constant of enum E. It passes an empty localized string and enables the unit column.
 * lazyInitLabelField is left to subclasses.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.IPanelResourceManager;

import javax.swing.JComponent;

public abstract class AParameterLabelMultiPanel<C extends JComponent, E extends Enum<E>> extends AParameterPanel<C>{ 
  
  public AParameterLabelMultiPanel(Class<E> clazz, boolean boldLabel, int buttonWidth, int buttonHeight) {
    super(clazz, _E.MPTY, true, boldLabel, buttonWidth, buttonHeight);
    this.clazz= clazz;
  }
  @Override
  protected ACVLabel createLabelField() {
    // Bold or regular font follows boldLabel, and the size comes from the panel resource manager.
    return LabelFactory.getSingleton().createLabelMulti(clazz, IGui.ESize.MEDIUM, IGui.EAlignment.CENTER, 0, boldLabel ? ICVFontBundle.EnumFontStyleProperty.Bold: ICVFontBundle.EnumFontStyleProperty.Regular, (Integer)guiResourceManager.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.LabelProperty.FontSize));
  }
  /**
   * The cast assumes the label field is a LabelMultiValue of E, as built by createLabelField
   * above.
   */
  @SuppressWarnings("unchecked")
  public void addLabelValue(E e, ILocalizedString localizedString) {
    ((LabelMultiValue<E>)getLblField()).addValue(e, localizedString);
  }

}
