/*
 * Builds a popup for choosing a numeric operation. It holds a yes/no radio pair keyed by
 * SelectionType, a double-valued number field, and four 40 by 40 operator buttons keyed by
 * EBartOperation in their own group. Each component is created lazily by its getter and cached in
 * a field. initComponents, run from the constructor, fetches each component through its getter
 * while placing it in the central panel's grid. Creating an operator button also registers it in
 * the operator group, so that group fills up as the buttons are placed.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.textFields.CVNumberTextField;
import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup.SelectionType;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiBartOperationPopup extends ACVPopup {

	// ##################################################
	// ###              CLASS VARIABLES               ###
	// ##################################################

	public enum EBartOperation {

		/**
		 * One key per operator button, which tells which of the four buttons a group entry stands
		 * for.
		 */
		PLUS, MINUS, DIVIDE, MULTIPLY

	}

	// ##################################################
	// ###               INSTANCE VARIABLES           ###
	// ##################################################

	// selection
	private ICVButtonGroup<SelectionType> bgSelection;
	private JRadioButton rdbSelectionYes, rdbSelectionNo;
	// number
	private CVNumberTextField<Double> number;
	// toolBar
	private ACVSelectableButton tbPlus, tbMinus, tbMult, tbDiv;
	private ICVButtonGroup<EBartOperation> tbGroup;

	// ##################################################
	// ###               INSTANCE METHODS             ###
	// ##################################################

	public UiBartOperationPopup() {
		super(_E.MPTY, 400);
		initComponents();
	}

	private void initComponents() {

		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		// The grid has six columns and four rows. Columns 4 and 5 and rows 2 and 3 are 40 pixels,
		// matching the buttons, so the operators form a 2 by 2 block. Column 3 alone has weight
		// and absorbs extra width, which keeps that block and the field above it at the right.
		int[] columnWidths = { 150, 0, 0, 40, 40, 40 };
		int[] rowHeights = { 0, 0, 40, 40 };
		double[] columnWeights = { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		double[] rowWeights = { 0.0, 0.0, 0.0, 0.0 };
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		getCentralPanel().addComponent(getRdbSelectionYes(), 0, 0, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getRdbSelectionNo(), 0, 1, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		// The field spans columns 4 and 5, the same columns as the operator block in rows 2 and 3.
		getCentralPanel().addComponent(getNumberTxtField(), 4, 0, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		// The radio buttons and the field above were added with the default central insets; the
		// four buttons below are added after this call.
		getCentralPanel().setEmptyInsets();

		// Plus goes at column 4, row 2, minus at column 5, row 2, multiply at column 4, row 3 and
		// divide at column 5, row 3. NONE keeps each button at its fixed size instead of
		// stretching it to fill its cell.
		getCentralPanel().addComponent(getTBPLus(), 4, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		getCentralPanel().addComponent(getTBMinus(), 5, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		getCentralPanel().addComponent(getTBMult(), 4, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		getCentralPanel().addComponent(getTBDiv(), 5, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
	}

	// ##################################################
	// ###              PANEL COMPONENTS              ###
	// ##################################################

	public CVNumberTextField<Double> getNumberTxtField() {
		if (number == null) {
			number = createDoubleField();
		}
		return number;
	}

	public ICVButtonGroup<EBartOperation> getTGroup() {
		if (tbGroup == null)
			tbGroup = createRadioButtonGroup();
		return tbGroup;
	}

	public JButton getTBPLus() {
		// Because of the null check, the button is created and added to the operator group only
		// once, however often the getter is called.
		if (tbPlus == null) {
			tbPlus = createFixedSelectableButton(40, 40, IconResources.Bart.Plus);
			tbPlus.removeDefaultActionListener();
			getTGroup().addButtonForKey(EBartOperation.PLUS, tbPlus);
		}
		return tbPlus;
	}

	public JButton getTBMinus() {
		if (tbMinus == null) {
			tbMinus = createFixedSelectableButton(40, 40, IconResources.Bart.Minus);
			tbMinus.removeDefaultActionListener();
			getTGroup().addButtonForKey(EBartOperation.MINUS, tbMinus);
		}
		return tbMinus;
	}

	public JButton getTBMult() {
		if (tbMult == null) {
			tbMult = createFixedSelectableButton(40, 40, IconResources.Bart.X);
			tbMult.removeDefaultActionListener();
			getTGroup().addButtonForKey(EBartOperation.MULTIPLY, tbMult);
		}
		return tbMult;
	}

	public ACVSelectableButton getTBDiv() {
		if (tbDiv == null) {
			tbDiv = createFixedSelectableButton(40, 40, IconResources.Bart.Divide);
			tbDiv.removeDefaultActionListener();
			getTGroup().addButtonForKey(EBartOperation.DIVIDE, tbDiv);
		}
		return tbDiv;
	}
	
	/**
	 * Both radio getters share this group, so yes and no end up in one group, keyed Selected and
	 * NoSelected.
	 */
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
