/*
 * Builds a popup form for a custom sectorial angle setting: start angle, end angle and angular
 * step fields in degrees, an integer shot-count field and an auto-angle checkbox. The constructor
 * sets the localized title and then initComponents lays every widget onto the inherited central
 * panel, one labelled row per value. Each widget is created lazily by its getter and cached in its
 * field, so the layout pass and any later caller share the same instance. Only the input fields
 * and the checkbox have public getters, leaving reading and writing their values to the code that
 * opens the popup.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiCustomSectorialTFMPopup extends ACVPopup {

	private JLabel lblAngleDebut;
	private CVNumberTextField<Double> ftfAngleDebut;
	private JLabel lblAngleDebutUnit;

	private JLabel lblAngleFin;
	private CVNumberTextField<Double> ftfAngleFin;
	private JLabel lblAngleFinUnit;

	private JLabel lblPasAngulaire;
	private CVNumberTextField<Double> ftfPasAngulaire;
	private JLabel lblPasAngulaireUnit;

	private JLabel lblNbTir;
	private CVNumberTextField<Integer> ftfNbTir;
	private JCheckBox autoAngleCheckbox;

	/**
	 * Create the dialog.
	 */
	public UiCustomSectorialTFMPopup() {
		super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.CUSTOM_SECTORIAL_ANGLE_TTL), 450);
		// Must run after the superclass constructor, because the layout relies on the central
		// panel, insets and background that the parent provides.
		initComponents();
	}

	private void initComponents() {

		// Both arrays go to setLayout as they are: six column entries and seven row entries, while
		// the form itself fills only columns 0 to 2 and rows 0 to 4.
		int[] cols = new int[] { 0, 0, 0, 0, 0, 200 };
		int[] rows = new int[] { 0, 0, 0, 0, 0, 0, 1 };

		// The same insets serve as the panel's outer border and as the default spacing between the
		// cells added below.
		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setBackground(getCentralBackground());
		getCentralPanel().setLayout(true, cols, rows);

		// Raised after each row, so the rows stack as start angle 0, end angle 1, step 2, shot
		// count 3 and checkbox 4.
		int curRow = 0;

		getCentralPanel().addComponent(getLblAngleDebut(), 0, curRow, GridBagConstraints.EAST);
		getCentralPanel().addComponent(getFtfAngleDebut(), 1, curRow);
		getCentralPanel().addComponent(getLblAngleDebutUnit(), 2, curRow);
		++curRow;

		getCentralPanel().addComponent(getLblAngleFin(), 0, curRow, GridBagConstraints.EAST);
		getCentralPanel().addComponent(getFtfAngleFin(), 1, curRow);
		getCentralPanel().addComponent(getLblAngleFinUnit(), 2, curRow);
		++curRow;

		getCentralPanel().addComponent(getLblPasAngulaire(), 0, curRow, GridBagConstraints.EAST);
		getCentralPanel().addComponent(getFtfPasAngulaire(), 1, curRow);
		getCentralPanel().addComponent(getLblPasAngulaireUnit(), 2, curRow);
		++curRow;

		// The shot count has no unit label, so column 2 of this row stays empty.
		getCentralPanel().addComponent(getLblNbTir(), 0, curRow, GridBagConstraints.EAST);
		getCentralPanel().addComponent(getFtfNbTir(), 1, curRow);
		++curRow;

		// The checkbox spans two columns from column 0 and is anchored east, so it sits under the
		// label and field columns.
		getCentralPanel().addComponent(getAutoAngleCheckbox(), 0, curRow, 2, 1, GridBagConstraints.EAST);

	}

	/**
	 * The field starts null, so the first call builds the label and every later call returns that
	 * same instance.
	 */
	private JLabel getLblAngleDebut() {
		if (lblAngleDebut == null) {
			lblAngleDebut = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
		}
		return lblAngleDebut;
	}

	/**
	 * Public so the caller can reach the start angle value; the end angle and step fields below
	 * are built the same way.
	 */
	public CVNumberTextField<Double> getFtfAngleDebut() {
		if (ftfAngleDebut == null) {
			ftfAngleDebut = createDoubleField();
		}
		return ftfAngleDebut;
	}

	private JLabel getLblAngleDebutUnit() {
		if (lblAngleDebutUnit == null) {
			lblAngleDebutUnit = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblAngleDebutUnit;
	}

	private JLabel getLblAngleFin() {
		if (lblAngleFin == null) {
			lblAngleFin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
		}
		return lblAngleFin;
	}

	public CVNumberTextField<Double> getFtfAngleFin() {
		if (ftfAngleFin == null) {
			ftfAngleFin = createDoubleField();
		}
		return ftfAngleFin;
	}

	private JLabel getLblAngleFinUnit() {
		if (lblAngleFinUnit == null) {
			lblAngleFinUnit = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblAngleFinUnit;
	}

	private JLabel getLblPasAngulaire() {
		if (lblPasAngulaire == null) {
			lblPasAngulaire = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
		}
		return lblPasAngulaire;
	}

	public CVNumberTextField<Double> getFtfPasAngulaire() {
		if (ftfPasAngulaire == null) {
			ftfPasAngulaire = createDoubleField();
		}
		return ftfPasAngulaire;
	}

	private JLabel getLblPasAngulaireUnit() {
		if (lblPasAngulaireUnit == null) {
			lblPasAngulaireUnit = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblPasAngulaireUnit;
	}

	/**
	 * Uses an integer field, unlike the three angle fields, because a shot count is a whole
	 * number.
	 */
	public CVNumberTextField<Integer> getFtfNbTir() {
		if (ftfNbTir == null) {
			ftfNbTir = createIntegerField();
		}
		return ftfNbTir;
	}

	private JLabel getLblNbTir() {
		if (lblNbTir == null) {
			lblNbTir = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
		}
		return lblNbTir;
	}

	/**
	 * The box is sized with getCbbWidth from the superclass and labelled with the auto-angle text.
	 */
	public JCheckBox getAutoAngleCheckbox() {
		if (autoAngleCheckbox == null) {
			autoAngleCheckbox = createCheckBox(
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.AUTO_ANGLE_LBL),
					getCbbWidth());
		}
		return autoAngleCheckbox;
	}
}
