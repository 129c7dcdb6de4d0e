/*
 * Concrete AInitScannerAxisPopup that adds nothing, showing the same axis rows under the given
 * title.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.lang.localized.ILocalizedString;

public class UiInitCodeurAxisPopup extends AInitScannerAxisPopup {

    /**
     * Constructor.
     *
     * @param localizedString {@link ILocalizedString}'s title
     */
    public UiInitCodeurAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }

}
