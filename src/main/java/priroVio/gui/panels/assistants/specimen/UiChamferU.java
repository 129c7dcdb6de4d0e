/*
 * Builds a Swing form for a U chamfer weld profile with rows for spacing, heel, angle, radius and
 * a read-only heel width. The constructor runs the inherited setup and then initComponents. That
 * method asks each lazy getter for its widget and places a title label in column 0, the entry
 * field in column 1 and a unit label in column 3. It advances the inherited row counter between
 * groups. Each getter creates its widget on the first call and caches it in its field, so the
 * layout and any outside code that reads or fills values work on the same instance.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class UiChamferU extends UiWeldProfile {


	/**
	 * Every field stays null until its getter first runs; the entry fields are Double fields from
	 * the inherited factory.
	 */
	private CVNumberTextField<Double> ftfRadius;
	private CVNumberTextField<Double> ftfAngle;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacing;
	private JLabel lblAngleUnit;
	private JLabel lblHeelUnit;
	private JLabel lblRadiusUnit;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblHeelWidthUnit;
	
	
	//**************************************************
	//*************** CONSTRUCTORS *********************
	//**************************************************

	public UiChamferU() {
		super();
		// initComponents runs only after super() returns, so anything the parent constructor
		// prepares is ready before rows are added.
		initComponents();
	}



	//**************************************************
	//******************* METHODS **********************
	//**************************************************

	private void initComponents() {
		   
		// Spacing
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_SPACING)), 0, row);
		// The first group uses row as it stands on entry. Every entry field is added with the same
		// extra arguments, so all fields share one layout.
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);

		// Heel
		row++;
		// row is bumped before each later group. If row is r on entry, the five groups fill rows r
		// to r+4.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_HEEL)), 0, row);
		addComponent(getFtfTalon(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);

		// Angle
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_ANGLE)), 0, row);
		addComponent(getFtfAngle(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngleUnit(), 3, row);

		// Radius
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.LBL_RADIUS)), 0, row);
		addComponent(getFtfRadius(), 1, row, 2, 1, 10, 1);
		addComponent(getLblRadiusUnit(), 3, row);

		// Heel width
		row++;
		// The title labels above are built inline and not kept. This one comes from a getter, so
		// it is cached and reachable from outside.
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelWidthUnit(), 3, row);
	}

	public CVNumberTextField<Double> getFtfAngle() {
		// The null check means the factory is called only once. Later calls, including outside
		// ones after layout, return the field already in the grid.
		if (ftfAngle == null) {
			ftfAngle = factory.createCentralDoubleField();
		}
		return ftfAngle;
	}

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

	/**
	 * The getter name differs, but it returns ftfHeel, and the heel row uses it.
	 */
	public CVNumberTextField<Double> getFtfTalon() {
		if (ftfHeel == null) {
			ftfHeel = factory.createCentralDoubleField();
		}
		return ftfHeel;
	}

	public JLabel getLblSpacingUnit() {
		if (lblSpacing == null) {
			// Each row gets its own unit label because a Swing component can sit in only one
			// container. A shared label would move to the last row added.
			lblSpacing = new DistanceUnitLabel();
		}
		return lblSpacing;
	}
	
	/**
	 * Private, unlike the other unit getters, so only this class can reach the angle unit label.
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

	public JLabel getLblRadiusUnit() {
		if (lblRadiusUnit == null) {
			lblRadiusUnit = new DistanceUnitLabel();
		}
		return lblRadiusUnit;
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
			// Disabled once at creation, so heel width shows a value but cannot be typed into.
			// Nothing in this class enables it again.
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
