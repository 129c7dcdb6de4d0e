package priroVio.gui.ribbons;

import priroVio.gui.colors.ColorResources;

/**
 * Button ribbon at the bottom of a screen, in the theme's fourth ribbon colour.
 */
public class CVFourthRibbon extends ACVRibbon {

    public CVFourthRibbon() {
        super(EnumPanelState.BORDER_UP, ColorResources.Ribbon.FourthRibbon.Background);
    }
}
