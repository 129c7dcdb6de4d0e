/*
 * Builds the shared form for nozzle weld dimensions that the three weld-kind panels extend without
 * changes. The constructor lays out one row per parameter: a localized label in column 0, a Double
 * number field spanning columns 1 and 2, and a unit label in column 3. After those rows come a
 * variable-angle check box row and a trailing non-opaque panel. Every component is created lazily
 * by its public getter, and the layout code calls those same getters, so callers receive the
 * instances that are on screen.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.UiWeldProfile;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public abstract class UiNozzleWeldProfile extends UiWeldProfile {

	/**
	 * Each label, number field, unit label and the check box below stays null until its getter
	 * first runs.
	 */
	private JLabel lblAngle1;
	private JLabel lblAngle2;
	private JLabel lblGap;
	private JLabel lblHeight;
	private JLabel lblHeel;
	private JLabel lblPenetration;
	private JLabel lblAngle;
	private JLabel lblLength;
	private JLabel lblThroat;
	private CVNumberTextField<Double> ftfAngle1;
	private CVNumberTextField<Double> ftfAngle2;
	private CVNumberTextField<Double> ftfGap;
	private CVNumberTextField<Double> ftfHeight;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfPenetration;
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfLength;
	private CVNumberTextField<Double> ftfThroat;
	private JLabel lblUnitAngle1;
	private JLabel lblUnitAngle2;
	private JLabel lblUnitGap;
	private JLabel lblUnitHeight;
	private JLabel lblUnitHeel;
	private JLabel lblUnitPenetration;
	private JLabel lblUnitAngle;
	private JLabel lblUnitLength;
	private JLabel lblUnitThroat;
	private JCheckBox chbVariableAngle;

	/**
	 * Runs after the UiWeldProfile constructor has finished, so the row counter continues from the
	 * value that constructor left.
	 */
	public UiNozzleWeldProfile() {
		initComponents();
	}

	/**
	 * This method is private, so subclasses cannot change the layout, and all three weld-kind
	 * panels show the same rows.
	 */
	private void initComponents() {	
		// Rows are placed in this order: gap, angle 1, angle, throat, height, heel, angle 2, the
		// check box, then length. row is incremented after each one so that no two rows overlap.
		addComponent(getLblGap(), 0, row);
		addComponent(getFtfGap(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitGap(), 3, row);
		row++;

		addComponent(getLblAngle1(), 0, row);
		addComponent(getFtfAngle1(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitAngle1(), 3, row);
		row++;

		addComponent(getLblAngle(), 0, row);
		addComponent(getFtfAngle(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitAngle(), 3, row);
		row++;

		addComponent(getLblThroat(), 0, row);
		addComponent(getFtfThroat(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitThroat(), 3, row);
		row++;

		addComponent(getLblHeight(), 0, row);
		addComponent(getFtfHeight(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitHeight(), 3, row);
		row++;

		addComponent(getLblHeel(), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitHeel(), 3, row);
		row++;

		addComponent(getLblAngle2(), 0, row);
		addComponent(getFtfAngle2(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitAngle2(), 3, row);
		row++;

		// The check box spans columns 0 to 2 and has no unit label beside it.
		addComponent(getChbVariableAngle(), 0, row, 3, 1, 17, 1);
		row++;

		addComponent(getLblLength(), 0, row);
		addComponent(getFtfLength(), 1, row, 2, 1, 17, 1);
		addComponent(getLblUnitLength(), 3, row);
		row++;

		// An empty non-opaque panel goes in the row after length, at column 0 with the default
		// span.
		addComponent(createNonOpaquePanel(), 0, row);
	}

	/**
	 * Each label getter builds its label once from a localized string key and returns the same
	 * label afterwards.
	 */
	public JLabel getLblAngle1() {
		if (lblAngle1 == null) {
			lblAngle1 = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE_1));
		}
		return lblAngle1;
	}
	
	public JLabel getLblAngle2() {
		if (lblAngle2 == null) {
			lblAngle2 = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE_2));
		}
		return lblAngle2;
	}
	
	public JLabel getLblGap() {
		if (lblGap == null) {
			lblGap = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_GAP));
		}
		return lblGap;
	}

	public JLabel getLblHeight() {
		if (lblHeight == null) {
			lblHeight = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_HEIGHT));
		}
		return lblHeight;
	}
	
	public JLabel getLblHeel() {
		if (lblHeel == null) {
			lblHeel = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_HEEL));
		}
		return lblHeel;
	}
	
	public JLabel getLblPenetration() {
		if (lblPenetration == null) {
			lblPenetration = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_PENETRATION));
		}
		return lblPenetration;
	}
	
	public JLabel getLblAngle() {
		if (lblAngle == null) {
			lblAngle = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_ANGLE));
		}
		return lblAngle;
	}
	
	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_LENGTH));
		}
		return lblLength;
	}
	
	public JLabel getLblThroat() {
		if (lblThroat == null) {
			lblThroat = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_THROAT));
		}
		return lblThroat;
	}

	/**
	 * Each number field getter creates a Double field once and turns modify-on-adjusting off at
	 * creation. All nine fields get this same setting, so they behave alike.
	 */
	public CVNumberTextField<Double> getFtfAngle1() {
		if (ftfAngle1 == null) {
			ftfAngle1 = createDoubleField();
			ftfAngle1.setModifyOnAdjusting(false);
		}
		return ftfAngle1;
	}
	
	public CVNumberTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = createDoubleField();
			ftfAngle2.setModifyOnAdjusting(false);
		}
		return ftfAngle2;
	}
	
	public CVNumberTextField<Double> getFtfGap() {
		if (ftfGap == null) {
			ftfGap = createDoubleField();
			ftfGap.setModifyOnAdjusting(false);
		}
		return ftfGap;
	}
	
	public CVNumberTextField<Double> getFtfHeight() {
		if (ftfHeight == null) {
			ftfHeight = createDoubleField();
			ftfHeight.setModifyOnAdjusting(false);
		}
		return ftfHeight;
	}
	
	public CVNumberTextField<Double> getFtfHeel() {
		if (ftfHeel == null) {
			ftfHeel = createDoubleField();
			ftfHeel.setModifyOnAdjusting(false);
		}
		return ftfHeel;
	}
	
	public CVNumberTextField<Double> getFtfPenetration() {
		if (ftfPenetration == null) {
			ftfPenetration = createDoubleField();
			ftfPenetration.setModifyOnAdjusting(false);
		}
		return ftfPenetration;
	}
	
	public CVNumberTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = createDoubleField();
			ftfAngle.setModifyOnAdjusting(false);
		}
		return ftfAngle;
	}
	
	public CVNumberTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = createDoubleField();
			ftfLength.setModifyOnAdjusting(false);
		}
		return ftfLength;
	}
	
	public CVNumberTextField<Double> getFtfThroat() {
		if (ftfThroat == null) {
			ftfThroat = createDoubleField();
			ftfThroat.setModifyOnAdjusting(false);
		}
		return ftfThroat;
	}

	/**
	 * Angle 1, angle 2 and angle use a degree UnitLabel. Gap, height, heel, penetration, length
	 * and throat use DistanceUnitLabel. Each is created once and reused.
	 */
	public JLabel getLblUnitAngle1() {
		if (lblUnitAngle1 == null) {
			lblUnitAngle1 = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblUnitAngle1;
	}
	
	public JLabel getLblUnitAngle2() {
		if (lblUnitAngle2 == null) {
			lblUnitAngle2 = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblUnitAngle2;
	}
	
	public JLabel getLblUnitGap() {
		if (lblUnitGap == null) {
			lblUnitGap = new DistanceUnitLabel();
		}
		return lblUnitGap;
	}

	public JLabel getLblUnitHeight() {
		if (lblUnitHeight == null) {
			lblUnitHeight = new DistanceUnitLabel();
		}
		return lblUnitHeight;
	}
	
	public JLabel getLblUnitPenetration() {
		if (lblUnitPenetration == null) {
			lblUnitPenetration = new DistanceUnitLabel();
		}
		return lblUnitPenetration;
	}
	
	public JLabel getLblUnitAngle() {
		if (lblUnitAngle == null) {
			lblUnitAngle = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblUnitAngle;
	}
	
	public JLabel getLblUnitHeel() {
		if (lblUnitHeel == null) {
			lblUnitHeel = new DistanceUnitLabel();
		}
		return lblUnitHeel;
	}
	
	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new DistanceUnitLabel();
		}
		return lblUnitLength;
	}
	
	public JLabel getLblUnitThroat() {
		if (lblUnitThroat == null) {
			lblUnitThroat = new DistanceUnitLabel();
		}
		return lblUnitThroat;
	}

	/**
	 * Built once with its localized text. It has no unit label and is laid out in its own row,
	 * spanning three columns.
	 */
	public JCheckBox getChbVariableAngle() {
		if (chbVariableAngle == null) {
			chbVariableAngle = createCheckBox(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_VARIABLE_ANGLE));
		}
		return chbVariableAngle;
	}

}
