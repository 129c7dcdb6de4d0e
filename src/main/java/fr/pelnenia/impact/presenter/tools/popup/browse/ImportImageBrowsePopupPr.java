/*
 * Presents an image-import browse popup on top of the generic data-file browse presenter, with an
 * empty root label; after the base install it binds the OK button to its validation topic and
 * browses with the image file controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;

public class ImportImageBrowsePopupPr<T extends ImportImageBrowsePopup> extends
		AImportDataFileBrowsePopupPr<T> {

	public ImportImageBrowsePopupPr(T component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install() {
		super.install();
		addAction("_ImportImagesPopup_Validate", getComponent().getBtnOk());

		setBrowseFileController(ImageImpactFileController.getSingleton());

	}

}
