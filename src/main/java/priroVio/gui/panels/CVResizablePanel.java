package priroVio.gui.panels;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

/**
 * Panel that follows the size of its container, with an optional title.
 */
public class CVResizablePanel extends ACVPanel {

    public CVResizablePanel(final EnumPanelState panelState) {
        // With no title, the empty localized string is used rather than null.
        this(LocalizedStringEmpty.INSTANCE, panelState);
    }

    public CVResizablePanel(final ILocalizedString title, final EnumPanelState panelState) {
        super(panelState);
        this.localizedString = title;
    }
}
