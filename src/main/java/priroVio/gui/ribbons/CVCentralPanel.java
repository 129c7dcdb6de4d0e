package priroVio.gui.ribbons;

import priroVio.gui.colors.ColorResources;

/**
 * Central panel of a screen, in the theme's central panel colour. Shown without the screen
 * transition effect when asked.
 */
public class CVCentralPanel extends ACVRibbon {

    /**
     * False by default, so the panel is shown with the screen transition effect unless set.
     */
    private boolean withoutEffect;

    public CVCentralPanel() {
        super(EnumPanelState.BORDERLESS, ColorResources.Ribbon.CentralPanel.Background);
    }

    public boolean isWithoutEffect() {
        return withoutEffect;
    }

    public void setWithoutEffect(final boolean withoutEffect) {
        this.withoutEffect = withoutEffect;
    }
}
