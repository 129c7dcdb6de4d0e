/*
 * Builds an edit panel for a weld profile with two angles. It has five editable numeric rows, for
 * spacing, heel, first angle, second angle and h, followed by a heel width row the user cannot
 * edit. The constructor runs initComponents, which places each row's label in column 0, its field
 * in column 1 and its unit label in column 3, then advances the inherited row counter. Every
 * component comes from a lazy getter that creates it once and keeps it in a field, so the instance
 * placed in the layout is the same one callers later get back to read or fill in.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

public class UiChamferDoubleV extends UiWeldProfile {

	private CVNumberTextField<Double> ftfAngle2;
	private CVNumberTextField<Double> ftfAngle1;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacingUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblHeelUnit;
	private JLabel lblAngl2Unit;
	private CVNumberTextField<Double> ftfH;
	private JLabel lblHUnit;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	/**
	 * The getters call the inherited factory from here, so the superclass must have factory and
	 * row ready before this constructor body runs.
	 */
	public UiChamferDoubleV() {
		initComponents();
	}

	private void initComponents() {
		// Labels and units use the three-argument addComponent, while every field uses the
		// six-argument form with the same trailing values.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_SPACING)), 0, row);
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);
		// Incrementing row after each group moves the next label, field and unit to a new row
		// index; dropping an increment would put two groups on the same index.
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_HEEL)), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_ALPHA_1)), 0, row);
		addComponent(getFtfAngle1(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle1Unit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_ALPHA_2)), 0, row);
		addComponent(getFtfAngle2(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle2Unit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.LBL_H)), 0, row);
		addComponent(getFtfH(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHUnit(), 3, row);
		// The heel width row comes last and row is not advanced after it, so row is left on that
		// row's index.
		++row;
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelWidthUnit(), 3, row);
	}

	/**
	 * On the first call this asks the inherited factory for a double field and stores it, and
	 * later calls return that stored field; the other field getters follow the same pattern.
	 */
	public CVNumberTextField<Double> getFtfAngle1() {
		if (ftfAngle1 == null) {
			ftfAngle1 = factory.createCentralDoubleField();
		}
		return ftfAngle1;
	}

	public CVNumberTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = factory.createCentralDoubleField();
		}
		return ftfAngle2;
	}

	public CVNumberTextField<Double> getFtfSpacing() {
		if (ftfSpacing == null) {
			ftfSpacing = factory.createCentralDoubleField();
		}
		return ftfSpacing;
	}

	public CVNumberTextField<Double> getFtfHeel() {
		if (ftfHeel == null) {
			ftfHeel = factory.createCentralDoubleField();
		}
		return ftfHeel;
	}

	/**
	 * The distance units use DistanceUnitLabel, while the two angle unit getters call
	 * createDegreeLabelUnit.
	 */
	public JLabel getLblSpacingUnit() {
		if (lblSpacingUnit == null) {
			lblSpacingUnit = new DistanceUnitLabel();
		}
		return lblSpacingUnit;
	}

	/**
	 * Private, unlike the distance unit getters, so only this class can reach the angle unit
	 * labels.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = createDegreeLabelUnit();
		}
		return lblAngle1Unit;
	}

	public JLabel getLblHeelUnit() {
		if (lblHeelUnit == null) {
			lblHeelUnit = new DistanceUnitLabel();
		}
		return lblHeelUnit;
	}

	private JLabel getLblAngle2Unit() {
		if (lblAngl2Unit == null) {
			lblAngl2Unit = createDegreeLabelUnit();
		}
		return lblAngl2Unit;
	}

	public CVNumberTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = factory.createCentralDoubleField();
		}
		return ftfH;
	}

	public JLabel getLblHUnit() {
		if (lblHUnit == null) {
			lblHUnit = new DistanceUnitLabel();
		}
		return lblHUnit;
	}

	/**
	 * The label text comes from the heel width key under Weld, shared by the other profile panels,
	 * rather than from this profile's own keys.
	 */
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
		}
		return lblHeelWidth;
	}

	public CVNumberTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			// Disabled straight after creation, so the heel width row can show a value but cannot
			// be edited; no other field in this panel is set up this way.
			fieldHeelWidth = factory.createCentralDoubleField();
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	public JLabel getLblHeelWidthUnit() {
		if (lblHeelWidthUnit == null) {
			lblHeelWidthUnit = new DistanceUnitLabel();
		}
		return lblHeelWidthUnit;
	}
}
