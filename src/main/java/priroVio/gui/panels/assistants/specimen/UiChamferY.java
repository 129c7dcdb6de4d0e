/*
 * Builds a Swing form for a Y chamfer weld profile with rows for spacing, heel, angle and a
 * read-only heel width. The constructor defers to the parent, then initComponents fills one grid
 * row per value: title in column 0, field in column 1, unit in column 3. It increments the
 * inherited row counter between groups. Every getter builds its widget on the first call and
 * caches it. An orientation combo box is also available on request, but the grid built here does
 * not include it.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class UiChamferY extends UiWeldProfile {


	/**
	 * Entry fields and labels stay null until their getters first run.
	 */
	private CVNumberTextField<Double> ftfAngle;		// aka Alpha
	private CVNumberTextField<Double> ftfHeel;		// aka Talon
	private CVNumberTextField<Double> ftfSpacing;	// aka Ecartement
	private JLabel lblSpacingUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblHeelUnit;
	/**
	 * Holds EnumOrientationChamfer choices. It is created only when getCbbOrientation is called.
	 */
	private ACVComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;
	
	
	//**************************************************
	//*************** CONSTRUCTORS *********************
	//**************************************************

	public UiChamferY() {
		super();
		// Rows are added after super() completes, so whatever the parent constructor prepares is
		// in place.
		initComponents();
	}



	//**************************************************
	//******************* METHODS **********************
	//**************************************************

	private void initComponents() {

		// Spacing
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_SPACING)), 0, row);
		// The first group keeps the entry row value. With entry r, the groups fill r to r+3.
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);

		// Heel
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_HEEL)), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);

		// Alpha
		row++;
		// row is bumped before each later group so every parameter gets its own row.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.LBL_ALPHA)), 0, row);
		addComponent(getFtfAngle(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle1Unit(), 3, row);
		
		// Heel width
		row++;
		// The heel width title goes through a cached getter, unlike the inline titles above it.
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelWidthUnit(), 3, row);
		
	}

	public CVNumberTextField<Double> getFtfAngle() {
		// Created once through the inherited factory; later calls return the same field that sits
		// in the grid.
		if (ftfAngle == null) {
			ftfAngle = factory.createCentralDoubleField();
		}
		return ftfAngle;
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
			// Private, so the angle unit label is reachable only within this class.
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
	
	public ACVComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null) {
			// Sized from the inherited getCbbWidth when first built.
			cbbOrientation = createComboBox(getCbbWidth());
			// Starts hidden; it shows only if some caller makes it visible.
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
			// Disabled at creation, so heel width can be shown but not typed into. Nothing in this
			// class re-enables it.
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
