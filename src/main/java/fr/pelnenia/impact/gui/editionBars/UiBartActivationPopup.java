/*
 * Builds a small popup with a yes/no radio pair and a check box, laid out in a grid on the popup's
 * central panel. Each component is created lazily by its getter and cached in a field. The
 * constructor's initComponents both builds and places the components, and later getter calls
 * return the same instances. Both radio buttons are registered in one shared group under
 * SelectionType keys.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.popups.ACVPopup;

import java.awt.GridBagConstraints;

import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiBartActivationPopup extends ACVPopup {

	// ##################################################
	// ###              CLASS VARIABLES               ###
	// ##################################################

	public enum SelectionType {

		/**
		 * Keys under which the yes and no radio buttons are registered in bgSelection; the
		 * operation popup imports this enum and reuses it for its own pair.
		 */
		Selected, NoSelected

	}

	// ##################################################
	// ###               INSTANCE VARIABLES           ###
	// ##################################################

	// Select
	private ICVButtonGroup<SelectionType> bgSelection;
	private JRadioButton rdbSelectionYes, rdbSelectionNo;
	private ACVCheckBox selectBox;

	// ##################################################
	// ###               INSTANCE METHODS             ###
	// ##################################################

	public UiBartActivationPopup() {
		super(_E.MPTY, 300);
		initComponents();
	}

	private void initComponents() {

		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		int[] columnWidths = { 150, 0, 0, 0 };
		int[] rowHeights = { 0, 0 };
		// Only column 3 has weight, so it takes any extra width; among the rows, only row 1 takes
		// extra height.
		double[] columnWeights = { 0.0, 0.0, 0.0, 1.0 };
		double[] rowWeights = { 0.0, 1.0 };
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		// Column comes first, then row: yes sits at column 0, row 0 and no at column 0, row 1, and
		// each spans two columns.
		getCentralPanel().addComponent(getRdbSelectionYes(), 0, 0, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getRdbSelectionNo(), 0, 1, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		// The check box is placed at column 4, row 0, using the default span and anchor of this
		// shorter overload.
		getCentralPanel().addComponent(getCbState(), 4, 0);
	}
	
	// ##################################################
	// ###              PANEL COMPONENTS              ###
	// ##################################################

	public ACVCheckBox getCbState() {
		if (selectBox == null)
			selectBox = createCheckBox(createLS(LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_STATE_SELECTION));
		return selectBox;
	}

	public ICVButtonGroup<SelectionType> getBgSelection() {
		if (bgSelection == null)
			bgSelection = createRadioButtonGroup();
		return bgSelection;
	}

	public JRadioButton getRdbSelectionYes() {
		if (rdbSelectionYes == null)
			rdbSelectionYes = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_YES_SELECTION), getBgSelection(),
					SelectionType.Selected);
		return rdbSelectionYes;
	}

	public JRadioButton getRdbSelectionNo() {
		if (rdbSelectionNo == null)
			rdbSelectionNo = createRadioButton(
					createLS(LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_NO_SELECTION), getBgSelection(),
					SelectionType.NoSelected);
		return rdbSelectionNo;
	}

}
