/*
 * Supplies the standard single-text label and an empty post-creation hook for most parameter
 * panels. The label is auto-resizable and left-aligned, with a bold or regular font set by
 * boldLabel. The full constructor passes a null class type.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.IPanelResourceManager;

import javax.swing.JComponent;

/**
 *
 * @param <C> the type of swing component for {@link #mainComponent}
 */
public abstract class ParameterPanel<C extends JComponent> extends AParameterPanel<C>{
  
  /**
   * Subclasses using this constructor assign the fields and call initComponent themselves.
   */
  public ParameterPanel() {
  }
  
  public ParameterPanel(ILocalizedString localizedString, boolean hasUnit, boolean boldLabel, int buttonWidth, int buttonHeight) {
    super(null, localizedString, hasUnit, boldLabel, buttonWidth, buttonHeight);
  }
  @Override
  protected ACVLabel createLabelField() {
    // The font size comes from the parameter text field label setting in the resource manager.
    return LabelFactory.getSingleton().createAutoResizableLabel(localizedString, IGui.EAlignment.LEFT, 0,
        boldLabel ? ICVFontBundle.EnumFontStyleProperty.Bold : ICVFontBundle.EnumFontStyleProperty.Regular,
        (Integer)guiResourceManager.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.LabelProperty.FontSize));
  }

  @Override
  protected void lazyInitLabelField() {

  }

}
