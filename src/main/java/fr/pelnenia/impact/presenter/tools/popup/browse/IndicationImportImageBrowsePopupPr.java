/*
 * Presents an image-import browse popup on top of the generic data-file browse presenter. Its OK
 * button publishes its own analysis validation topic, separate from the other image popups, and
 * files are browsed with the image file controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.IndicationImportImageBrowsePopup;

public class IndicationImportImageBrowsePopupPr extends
		AImportDataFileBrowsePopupPr<IndicationImportImageBrowsePopup> {

	public IndicationImportImageBrowsePopupPr(IndicationImportImageBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install() {
		super.install();
		addAction(
				"Analysis_IndicationsPopup_ImportImagesPopup_Validate",
				getComponent().getBtnOk());

		setBrowseFileController(ImageImpactFileController.getSingleton());

	}

}
