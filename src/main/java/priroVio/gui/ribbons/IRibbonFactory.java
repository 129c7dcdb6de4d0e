/*
 * Declares how screens get their ribbons. The two-argument title ribbon leaves the alignment to
 * the implementation; RibbonFactory uses LEFT.
 */
package priroVio.gui.ribbons;

import priroVio.gui.bases.IGui;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the ribbons of a screen.
 */
public interface IRibbonFactory {

    ACVRibbon createThirdRibbon(ILocalizedString title, int height);

    ACVRibbon createThirdRibbon(ILocalizedString title, IGui.EAlignment alignment, int height);

    ACVRibbon createCentralPanel();

    ACVRibbon createFourthRibbon();
}
