/*
 * Presents an image-import browse popup on top of the generic data-file browse presenter. Its OK
 * button publishes a topic distinct from the other image popups' topics, so subscribers can tell
 * its validation apart, and files are browsed with the image file controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationAssessmentImportImageBrowsePopup;

public class IndicationAssessmentImportImageBrowsePopupPr extends
		AImportDataFileBrowsePopupPr<IndicationAssessmentImportImageBrowsePopup> {

	public IndicationAssessmentImportImageBrowsePopupPr(IndicationAssessmentImportImageBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install() {
		super.install();
		addAction(
				"Indications_Assessment_Popup_ImportImagesPopup_Validate",
				getComponent().getBtnOk());

		setBrowseFileController(ImageImpactFileController.getSingleton());

	}

}
