/*
 * Builds an edit panel for a chamfer profile with editable spacing, heel, angle and radius rows,
 * followed by a heel width row the user cannot edit. The constructor runs initComponents, which
 * lays out each row as label, field and unit in columns 0, 1 and 3 and bumps the inherited row
 * counter between rows. Components are created by lazy getters that cache them in fields, so each
 * getter returns the same instance that sits in the layout. An orientation combo box is also
 * offered, but it is built hidden and only when asked for.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.JLabel;

public class UiChamferJ extends UiWeldProfile {

	private CVNumberTextField<Double> ftfRadius;
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacingUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblRayon1Unit;
	private JLabel lblHeelUnit;
	private ACVComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;

	public UiChamferJ() {
		initComponents();
	}

	/**
	 * Runs once from the constructor, and every getter it calls creates its component on that
	 * first call.
	 */
	private void initComponents() {
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_SPACING)), 0, row);
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_HEEL)), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_ALPHA)), 0, row);
		addComponent(getFtfAngle(), 1, row, 2, 1, 10, 1);
		// The single angle row takes a degree unit label, while the radius row below takes a
		// distance unit label.
		addComponent(getLblAngle1Unit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.LBL_RADIUS)), 0, row);
		addComponent(getFtfRadius(), 1, row, 2, 1, 10, 1);
		// The radius unit label is cached in lblRayon1Unit.
		addComponent(getLblRadiusUnit(), 3, row);
		++row;
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		// Nothing is added after the heel width row and row is not advanced, so row ends on that
		// row's index.
		addComponent(getLblHeelWidthUnit(), 3, row);

	}

	public CVNumberTextField<Double> getFtfAngle() {
		if (ftfAngle == null) {
			ftfAngle = factory.createCentralDoubleField();
		}
		return ftfAngle;
	}

	/**
	 * Lazily asks the inherited factory for a double field on the first call and returns the same
	 * field afterwards.
	 */
	public CVNumberTextField<Double> getFtfRadius() {
		if (ftfRadius == null) {
			ftfRadius = factory.createCentralDoubleField();
		}
		return ftfRadius;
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

	public JLabel getLblSpacingUnit() {
		if (lblSpacingUnit == null) {
			lblSpacingUnit = new DistanceUnitLabel();
		}
		return lblSpacingUnit;
	}

	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = createDegreeLabelUnit();
		}
		return lblAngle1Unit;
	}

	public JLabel getLblRadiusUnit() {
		if (lblRayon1Unit == null) {
			lblRayon1Unit = new DistanceUnitLabel();
		}
		return lblRayon1Unit;
	}

	public JLabel getLblHeelUnit() {
		if (lblHeelUnit == null) {
			lblHeelUnit = new DistanceUnitLabel();
		}
		return lblHeelUnit;
	}

	/**
	 * initComponents never calls this getter, so this class creates the combo box only when
	 * outside code asks for it and never places it in the grid. It starts hidden, and its width
	 * comes from the inherited getCbbWidth.
	 */
	public ACVComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null) {
			cbbOrientation = createComboBox(getCbbWidth());
			// The list model is filled with every constant of EnumOrientationChamfer.
			cbbOrientation.setListModel(new CVCbbListModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
			cbbOrientation.setVisible(false);
		}
		return cbbOrientation;
	}

	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
		}
		return lblHeelWidth;
	}

	public CVNumberTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = factory.createCentralDoubleField();
			// Disabled straight after creation, so the heel width row can display a value but
			// cannot be edited.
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
