package priroVio.gui.ribbons;

import priroVio.gui.colors.ColorResources;

import java.awt.Dimension;

/**
 * Button ribbon at the bottom of a screen, in the theme's fourth ribbon colour: its one-pixel
 * separator above its buttons, with no insets, fill the fourth ribbon height (separator height
 * plus button height).
 */
public class CVFourthRibbon extends ACVRibbon {

    public CVFourthRibbon() {
        super(EnumPanelState.BORDERLESS, ColorResources.Ribbon.FourthRibbon.Background);
        setEmptyInsets();
    }

    @Override
    public void addHSeparator(final int x, final int y, final int gridWidth) {
        super.addHSeparator(x, y, gridWidth);
        // The separator just added is the last child; pinning its preferred height to 1 keeps it a
        // one-pixel line whatever its default size.
        getComponent(getComponentCount() - 1).setPreferredSize(new Dimension(0, 1));
    }
}
