package priroVio.gui.ribbons;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.colors.ColorResourceManager;

/**
 * Band of a screen (title ribbon, central panel, button ribbon): a grid panel in the theme colour
 * of its kind, with a title.
 */
public abstract class ACVRibbon extends ACVPanel {

    /**
     * Starts as the empty localized string, never null unless a caller sets null.
     */
    private ILocalizedString localizedString = LocalizedStringEmpty.INSTANCE;

    protected ACVRibbon(final EnumPanelState panelState, final IResourcePropertyKey backgroundColor) {
        super(panelState);
        // Opaque so the theme background is painted; the colour is read once here and does not
        // follow a later theme change.
        setOpaque(true);
        setBackground(ColorResourceManager.getSingleton().getColor(backgroundColor));
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    /**
     * Title of the ribbon.
     */
    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
    }
}
