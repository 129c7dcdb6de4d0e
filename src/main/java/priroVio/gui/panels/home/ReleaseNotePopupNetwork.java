/*
 * Release note popup that adds both update check boxes below the PDF and removes the border from
 * its central panel.
 */
package priroVio.gui.panels.home;

import priroVio.gui.lang.localized.ILocalizedString;

public class ReleaseNotePopupNetwork extends ReleaseNotePopup {

	/**
	 * @wbp.parser.constructor
	 */

	
	
	public ReleaseNotePopupNetwork(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
		getCentralPanel().setBorder(null);
	}

	@Override
	protected boolean hasUpdateCheckBox() {
		return true;
	}
}
