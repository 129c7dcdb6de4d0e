/*
 * Parameter popup for grid verification with five form rows. In order, they are the auto/manual
 * mode selector, the area offset with a distance unit, the increment count, the increment
 * direction, and the amplitude tolerance in decibels. initComponents places each row on a
 * three-column grid. The labels, fields and combo box are created lazily by their getters and
 * cached, so values can be read or set later through the same instances that are shown. The popup
 * only builds and places widgets; it does not check or store values.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * UI of parameter popup
 *
 */
public class UiGridVerificationParametersPopup extends ACVPopup {

	private CVSelectorGroup<EnumAutoManualMode> autoManualBtn;

	private JLabel lblTfmAreaOffset;
	private CVNumberTextField<Double> ftfAreaOffset;
	private JLabel lblAreaOffsetUnit;
	private JLabel lblIncrementDirection;
	private ACVComboBox<EnumIncrementDirection> cbbIncrementDirection;
	private JLabel lblNbIncrement;
	private CVNumberTextField<Integer> ftfNbIncrement;
	private JLabel lblAmplitudeTolerance;
	private CVNumberTextField<Double> ftfAmplitudeTolerance;
	private JLabel lblAmplitudeToleranceUnit;


	/**
	 * Create the dialog.
	 */
	public UiGridVerificationParametersPopup() {
		super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_PARAMETERS_POPUP), 480);

		initComponents();
	}

	private void initComponents() {

		// The grid has a 200 px label column and two 56 px columns, used by the value and its
		// unit.
		int[] cols = { 200, 56, 56 };
		int[] rows = { 0, 0, 0, 0, 0, 0 };

		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setBackground(getCentralBackground());

		getCentralPanel().setLayout(true, cols, rows);

		// The row counter is increased before each group, so adding or removing a row shifts every
		// later row without renumbering.
		int row = 0;
		getCentralPanel().addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Mode.LBL_MODE)), 0, row);
		// The mode selector spans columns 1 and 2, centred.
		getCentralPanel().addComponent(getAutoManualSelector(), 1, row, 2, 1, GridBagConstraints.CENTER);
		
		row++;
		getCentralPanel().addComponent(getLblTfmAreaOffset(), 0, row);
		getCentralPanel().addComponent(getFtfAreaOffset(), 1, row);
		getCentralPanel().addComponent(getLblAreaOffsetUnit(), 2, row);
		
		row++;
		getCentralPanel().addComponent(getLblNbIncrement(), 0, row);
		// The increment count has no unit label, so column 2 stays empty on this row.
		getCentralPanel().addComponent(getFtfNbIncrement(), 1, row);

		row++;
		getCentralPanel().addComponent(getLblIncrementDirection(), 0, row);
		// The direction combo box spans columns 1 and 2 and is aligned to the west.
		getCentralPanel().addComponent(getCbbIncrementDirection(), 1, row, 2, 1, GridBagConstraints.WEST);

		row++;
		getCentralPanel().addComponent(getLblAmplitudeTolerance(), 0, row);
		getCentralPanel().addComponent(getFtfAmplitudeTolerance(), 1, row);
		getCentralPanel().addComponent(getLblAmplitudeToleranceUnit(), 2, row);


	}

	/**
	 * switch the auto and manual mod
	 * 
	 * @return autoManualBtn
	 */
	public CVSelectorGroup<EnumAutoManualMode> getAutoManualSelector() {
		if (autoManualBtn == null) {
			// The selector is tied to EnumAutoManualMode, and its buttons are added with AUTO
			// first, then MANUAL.
			autoManualBtn = createSelectorGroup(EnumAutoManualMode.class, IGui.EAlignment.LEFT, false);
			autoManualBtn.addButton(EnumAutoManualMode.AUTO, createLS(LocalizedResources.General.LBL_AUTO));
			autoManualBtn.addButton(EnumAutoManualMode.MANUAL, createLS(LocalizedResources.General.LBL_MANUAL));
		}
		return autoManualBtn;
	}

	/**
	 * get the mod button of auto and manual
	 * 
	 * @return ICVButtonGroup<EnumAutoManualMode>
	 */
	public ICVButtonGroup<EnumAutoManualMode> getAutoManualBtn() {
		// Returns the button group of the same cached selector, creating the selector if it does
		// not exist yet.
		return getAutoManualSelector().getGroupButtons();
	}

	/**
	 * get the label of increment number
	 * 
	 * @return lblNbIncrement
	 */
	public JLabel getLblNbIncrement() {
		if (lblNbIncrement == null) {
			lblNbIncrement = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_NB_INCREMENT));
		}
		return lblNbIncrement;
	}

	/**
	 * get the value of increment number
	 * 
	 * @return ftfNbIncrement
	 */
	public CVNumberTextField<Integer> getFtfNbIncrement() {
		if (ftfNbIncrement == null) {
			// Integer field, matching the whole-number increment count.
			ftfNbIncrement = createIntegerField();
		}
		return ftfNbIncrement;
	}

	/**
	 * get the label of amplitude tolerance
	 * 
	 * @return lblAmplitudeTolerance
	 */
	public JLabel getLblAmplitudeTolerance() {
		if (lblAmplitudeTolerance == null) {
			lblAmplitudeTolerance = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_AMPLITUDE_TOLERANCE));
		}
		return lblAmplitudeTolerance;
	}

	/**
	 * get the value of amplitude tolerance
	 * 
	 * @return ftfAmplitudeTolerance
	 */
	public CVNumberTextField<Double> getFtfAmplitudeTolerance() {
		if (ftfAmplitudeTolerance == null) {
			ftfAmplitudeTolerance = createDoubleField();
		}
		return ftfAmplitudeTolerance;
	}

	/**
	 * get the amplitude tolerance unit
	 * 
	 * @return lblAmplitudeToleranceUnit
	 */
	public JLabel getLblAmplitudeToleranceUnit() {
		if (lblAmplitudeToleranceUnit == null) {
			// The tolerance unit is fixed to decibels, unlike the offset unit, which comes from
			// DistanceUnitLabel.
			lblAmplitudeToleranceUnit = new UnitLabel(EnumUnit.DECIBEL);
		}
		return lblAmplitudeToleranceUnit;
	}

	/**
	 * get the label of tfm area offset
	 * @return lblTfmAreaOffset
	 */
	public JLabel getLblTfmAreaOffset() {
		if (lblTfmAreaOffset == null) {
			// The area offset row is labelled with the increment-amount text.
			lblTfmAreaOffset = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_AMOUNT));
		}
		return lblTfmAreaOffset;
	}
	
	/**
	 * get the value of the area offset
	 * @return ftfAreaOffset
	 */
	public CVNumberTextField<Double> getFtfAreaOffset() {
		if (ftfAreaOffset == null) {
			ftfAreaOffset = createDoubleField();
		}
		return ftfAreaOffset;
	}

	/**
	 * get the unit label of the area offset
	 * @return lblAreaOffsetUnit
	 */
	public JLabel getLblAreaOffsetUnit() {
		if (lblAreaOffsetUnit == null) {
			lblAreaOffsetUnit = new DistanceUnitLabel();
		}
		return lblAreaOffsetUnit;
	}
	
	/**
	 * get the increment direction label
	 * 
	 * @return lblIncrementDirection
	 */
	public JLabel getLblIncrementDirection() {
		if (lblIncrementDirection == null) {
			lblIncrementDirection = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_DIRECTION));
		}
		return lblIncrementDirection;
	}

	/**
	 * get the increment direction combo box
	 * 
	 * @return cbbIncrementDirection
	 */
	public ACVComboBox<EnumIncrementDirection> getCbbIncrementDirection() {
		if (cbbIncrementDirection == null) {
			cbbIncrementDirection = createComboBox(getCbbWidth());
			// The list model holds every EnumIncrementDirection value, in declaration order.
			cbbIncrementDirection.setListModel(new CVCbbListModel<EnumIncrementDirection>(EnumIncrementDirection.values()));
		}
		return cbbIncrementDirection;
	}
}
