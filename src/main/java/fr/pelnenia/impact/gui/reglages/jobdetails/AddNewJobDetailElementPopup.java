/*
 * Save-as style popup that the job details browse popup uses for adding a new field, passing a
 * fixed 220 as the third argument.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.gui.tools.popup.saveas.ASaveAsFilePopup;

public class AddNewJobDetailElementPopup extends ASaveAsFilePopup {
    public AddNewJobDetailElementPopup(ILocalizedString lsTitle, IResourcePropertyKey lsMessage) {
        super(lsTitle, lsMessage, 220);
    }
}
