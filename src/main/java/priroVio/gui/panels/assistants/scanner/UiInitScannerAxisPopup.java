/*
 * Concrete AInitScannerAxisPopup with no extra behavior; it builds the inherited axis layout under
 * the given title.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.lang.localized.ILocalizedString;

public class UiInitScannerAxisPopup extends AInitScannerAxisPopup {

    /**
     * Constructor.
     *
     * @param localizedString {@link ILocalizedString}'s title
     */
    public UiInitScannerAxisPopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
