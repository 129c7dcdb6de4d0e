/*
 * Message popup holding one lazily built text field for entering an indication remark. The
 * constructor adds that field to the central panel, and callers reach its text through getFtfName.
 */
package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

import javax.swing.JFormattedTextField;

/**
 * IndicationRemarkPopup is used to display a popup for entering an indication remark
 * 
 */
public class IndicationRemarkPopup extends CVMessagePopup {

	private JFormattedTextField ftfName;

	/**
	 * Constructor
	 * 
	 */
	public IndicationRemarkPopup() {
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_INDICATION_REMARK), 220);
		initComponents();
	}

	private void initComponents() {
		// Adds the field with the panel's plain add call instead of the grid layout and
		// coordinates that the save-as popups use.
		getCentralPanel().add(getFtfName());
	}

	/**
	 * Built on the first call, which comes from initComponents during construction, and cached so
	 * every caller shares that one field.
	 */
	public JFormattedTextField getFtfName() {
		if (ftfName == null) {
			ftfName = createTextField(400, 40);
		}
		return ftfName;
	}
}
