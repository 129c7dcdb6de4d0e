/*
 * Data file browse popup subtype that only forwards its title to DataFileBrowsePopup and adds no
 * behaviour of its own.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;

public class JobRecordingDirectoryBrowsePopup extends DataFileBrowsePopup {
    public JobRecordingDirectoryBrowsePopup(ILocalizedString localizedString) {
        super(localizedString);
    }
}
