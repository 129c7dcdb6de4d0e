/*
 * Single shared implementation of IRibbonFactory. Each call builds a new ribbon: the title ribbon
 * from the given title, alignment and height, and the central panel and bottom button ribbon with
 * no arguments.
 */
package priroVio.gui.ribbons;

import priroVio.gui.bases.IGui;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the ribbons of a screen.
 */
public class RibbonFactory implements IRibbonFactory {

    private static final RibbonFactory SINGLETON = new RibbonFactory();

    public static RibbonFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public ACVRibbon createThirdRibbon(final ILocalizedString title, final int height) {
        // Defaults the title to left alignment.
        return createThirdRibbon(title, IGui.EAlignment.LEFT, height);
    }

    @Override
    public ACVRibbon createThirdRibbon(final ILocalizedString title, final IGui.EAlignment alignment, final int height) {
        return new CVThirdRibbon(title, alignment, height);
    }

    @Override
    public ACVRibbon createCentralPanel() {
        return new CVCentralPanel();
    }

    @Override
    public ACVRibbon createFourthRibbon() {
        return new CVFourthRibbon();
    }
}
