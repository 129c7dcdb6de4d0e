/*
 * Parameter panel whose main component is a colour button made by a supplied factory, with a
 * regular-weight label sized from the ribbon central panel font size. It uses the no-arg
 * superclass constructor, so hasUnit stays false and no unit label is placed.
 */
package priroVio.gui.groupComponents;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.iconButtonMultiFunction.IconColorButtonMultiFunction;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.ribbons.IRibbonResourceManager;

import fr.m2m.capture.collection.factory.IFactory;

public class ColorParameterPanel extends ParameterPanel<IconColorButtonMultiFunction<Integer>> {
  
  private final IFactory<IconColorButtonMultiFunction<Integer>> cbbFactory;
  
  public ColorParameterPanel(ILocalizedString localizedString, IFactory<IconColorButtonMultiFunction<Integer>> cbbFactory) {
    this.localizedString= localizedString;
    // Must be assigned before initComponent, because createMainComponent calls this factory.
    this.cbbFactory= cbbFactory;
    
    initComponent();
  }

  @Override
  protected ACVLabel createLabelField() {
    return LabelFactory.getSingleton().createAutoResizableLabel(localizedString, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular,
        (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
  }

  @Override
  protected IconColorButtonMultiFunction<Integer> createMainComponent() {
    // Called once, through the cached getMainComponent.
    return cbbFactory.create();
  }
}
