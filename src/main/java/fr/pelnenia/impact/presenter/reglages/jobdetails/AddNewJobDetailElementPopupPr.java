/*
 * Presenter for the popup that names a new job detail field; all of its behaviour comes from the
 * save-as file popup presenter it extends.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.impact.gui.reglages.jobdetails.AddNewJobDetailElementPopup;
import fr.pelnenia.impact.presenter.tools.popup.saveas.ASaveAsFilePopupPr;

public class AddNewJobDetailElementPopupPr extends ASaveAsFilePopupPr<AddNewJobDetailElementPopup> {

    public AddNewJobDetailElementPopupPr(AddNewJobDetailElementPopup component) {
        super(component);
    }
}
