/*
 * Release note popup that shows only the PDF. Cancel is hidden and OK is enabled at once, because
 * no update check box is there to enable it.
 */
package priroVio.gui.panels.home;

import priroVio.gui.lang.localized.ILocalizedString;

public class ReleaseNotePopupVersion extends ReleaseNotePopup {

	/**
	 * @wbp.parser.constructor
	 */
	public ReleaseNotePopupVersion(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
		getBtnCancel().setVisible(false);
		this.getBtnOk().setEnabled(true);
		getCentralPanel().setBorder(null);
	}

	@Override
	protected boolean hasUpdateCheckBox() {
		return false;
	}

}
