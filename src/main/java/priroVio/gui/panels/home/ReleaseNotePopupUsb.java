/*
 * Release note popup that shows both update check boxes under the PDF, with no border around its
 * central panel.
 */
package priroVio.gui.panels.home;

import priroVio.gui.lang.localized.ILocalizedString;

public class ReleaseNotePopupUsb extends ReleaseNotePopup {
	/**
	 * @wbp.parser.constructor
	 */
	public ReleaseNotePopupUsb(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
		getCentralPanel().setBorder(null);
	}

	@Override
	protected boolean hasUpdateCheckBox() {
		return true;
	}


}
