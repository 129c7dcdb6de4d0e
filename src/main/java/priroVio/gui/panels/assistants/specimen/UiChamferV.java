/*
 * Builds a Swing form for a V chamfer weld profile with four rows: spacing, heel, angle and a
 * read-only heel width. After the parent constructor, initComponents places a title in column 0, a
 * field in column 1 and a unit in column 3 for each row, bumping the inherited row counter between
 * groups. Every widget comes from a getter that creates it once and caches it, so outside code
 * reads and writes the instances shown in the grid.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class UiChamferV extends UiWeldProfile {
	
	
	/**
	 * Null until first requested; the entry fields are made by the inherited factory as Double
	 * fields.
	 */
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacingUnit;
	private JLabel lblAngleUnit;
	private JLabel lblHeelUnit;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;
	
	
	//**************************************************
	//*************** CONSTRUCTORS *********************
	//**************************************************

	public UiChamferV() {
		super();
		// Rows are added only after super() returns, so the layout can rely on whatever the parent
		// constructor sets up.
		initComponents();
	}



	//**************************************************
	//******************* METHODS **********************
	//**************************************************

	private void initComponents() {

		// Spacing
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_SPACING)), 0, row);
		// Spacing takes the row value as found on entry. With an entry value of r, the rows run r,
		// r+1, r+2, r+3.
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);

		// Heel
		row++;
		// Each later group increments row first, so groups never share a row.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_HEEL)), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);

		// Angle
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.LBL_ANGLE)), 0, row);
		addComponent(getFtfAngle(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngleUnit(), 3, row);

		// Heel width
		row++;
		// The heel width title is cached through its getter, unlike the inline titles, so other
		// code can reach it.
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelWidthUnit(), 3, row);
	}

	public CVNumberTextField<Double> getFtfAngle() {
		// Built on the first call only, so repeated calls return the same field that
		// initComponents placed.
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
			// Each distance row needs its own label instance, since a Swing component has a single
			// parent.
			lblSpacingUnit = new DistanceUnitLabel();
		}
		return lblSpacingUnit;
	}
	
	/**
	 * The angle unit label is private, so it cannot be reached from outside.
	 */
	private JLabel getLblAngleUnit() {
		if (lblAngleUnit == null) {
			lblAngleUnit = createDegreeLabelUnit();
		}
		return lblAngleUnit;
	}

	public JLabel getLblHeelUnit() {
		if (lblHeelUnit == null) {
			lblHeelUnit = new DistanceUnitLabel();
		}
		return lblHeelUnit;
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
			// The field is disabled when first created, so users see heel width but cannot edit it
			// here.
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
