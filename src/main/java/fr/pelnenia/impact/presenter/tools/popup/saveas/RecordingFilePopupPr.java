/*
 * Presents the recording-file popup; all name-field and OK-button behaviour comes from the generic
 * save-as presenter.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.popup.saveas.RecordingFilePopup;

/**
 * Presenter de la popup {@link RecordingFilePopup}
 *
 */
public class RecordingFilePopupPr extends ASaveAsFilePopupPr<RecordingFilePopup> {

	public RecordingFilePopupPr(RecordingFilePopup aComponent) {
		super(aComponent);
	}

}
