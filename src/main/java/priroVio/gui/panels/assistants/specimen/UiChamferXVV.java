/*
 * Builds a Swing form for an X-VV chamfer weld profile with six rows: spacing, heel, two angles, H
 * and a read-only heel width. The constructor defers to the parent and then initComponents. For
 * each row, initComponents adds a title in column 0, an entry field in column 1 and a unit label
 * in column 3, incrementing the inherited row counter between rows. Entry fields come from the
 * inherited createDoubleField helper, and the two angle rows each build a degree UnitLabel. Every
 * widget is created lazily by its getter and cached, so the grid and outside callers share
 * instances.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class UiChamferXVV extends UiWeldProfile {

	
	/**
	 * Each field stays null until its getter runs once; two separate angle fields and two angle
	 * unit labels back the two angle rows.
	 */
	private CVNumberTextField<Double> ftfAngle2;
	private CVNumberTextField<Double> ftfAngle1;
	private CVNumberTextField<Double> ftfTalon;
	private CVNumberTextField<Double> ftfEcartement;
	private JLabel lblEcartementUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblTalonUnit;
	private JLabel lblAngle2Unit;
	private CVNumberTextField<Double> ftfH;
	private JLabel lblH;
	private JLabel lblUnitH;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;
	
	
	//**************************************************
	//*************** CONSTRUCTORS *********************
	//**************************************************
	
	public UiChamferXVV() {
		super();
		// Layout starts only once super() has returned, after the parent has done its own setup.
		initComponents();
	}
	
	
	//**************************************************
	//******************* METHODS **********************
	//**************************************************
	
	private void initComponents() {

		// The spacing row uses row as found on entry. If that value is r, the six rows fill r to
		// r+5.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_SPACING)), 0, row);
		addComponent(getFtfEcartement(), 1, row, 2, 1, 10, 1);
		addComponent(getLblUnitEcartement(), 3, row);

		// The increment must come before each later group, or two groups would be placed on the
		// same row.
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_HEEL)), 0, row);
		addComponent(getFtfTalon(), 1, row, 2, 1, 10, 1);
		addComponent(getLblUnitTalon(), 3, row);

		row++;
		// The two angle rows use separate fields and separate unit labels, so each value is edited
		// and read on its own.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_ALPHA_1)), 0, row);
		addComponent(getFtfAngle1(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle1Unit(), 3, row);

		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_ALPHA_2)), 0, row);
		addComponent(getFtfAngle2(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle2Unit(), 3, row);

		row++;
		// The H title and the heel width title are kept in fields through getters; the other
		// titles are built inline and not kept.
		addComponent(getLblH(), 0, row);
		addComponent(getFtfH(), 1, row, 2, 1, 10, 1);
		addComponent(getLblUnitH(), 3, row);

		// ------ Heel width
		row++;
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		addComponent(getLblUnitHeelWidth(), 3, row);

	}
	
	
	public CVNumberTextField<Double> getFtfAngle1() {
		// Uses the inherited createDoubleField helper. The null check makes it run only once, so
		// later calls return the placed field.
		if (ftfAngle1 == null) {
			ftfAngle1 = createDoubleField();
		}
		return ftfAngle1;
	}
	public CVNumberTextField<Double> getFtfAngle2() {
		if (ftfAngle2 == null) {
			ftfAngle2 = createDoubleField();
		}
		return ftfAngle2;
	}
	public CVNumberTextField<Double> getFtfEcartement() {
		if (ftfEcartement == null) {
			ftfEcartement = createDoubleField();
		}
		return ftfEcartement;
	}
	
	public CVNumberTextField<Double> getFtfTalon() {
		if (ftfTalon == null) {
			ftfTalon = createDoubleField();
		}
		return ftfTalon;
	}
	public JLabel getLblUnitEcartement() {
		if (lblEcartementUnit == null) {
			lblEcartementUnit = new DistanceUnitLabel();
		}
		return lblEcartementUnit;
	}
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			// A fresh degree label per angle row, because one Swing component cannot appear in two
			// containers at once.
			lblAngle1Unit = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblAngle1Unit;
	}
	
	public JLabel getLblUnitTalon() {
		if (lblTalonUnit == null) {
			lblTalonUnit = new DistanceUnitLabel();
		}
		return lblTalonUnit;
	}
	private JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			// Private like the first angle unit getter, so both degree labels stay internal to
			// this class.
			lblAngle2Unit = new UnitLabel(EnumUnit.DEGREE);
		}
		return lblAngle2Unit;
	}
	
	public CVNumberTextField<Double> getFtfH() {
		// H is created lazily like the other entry fields and exposed publicly so callers can read
		// or set it.
		if (ftfH == null) {
			ftfH = createDoubleField();
		}
		return ftfH;
	}
	private JLabel getLblH() {
		if (lblH == null) {
			lblH = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.LBL_H));
		}
		return lblH;
	}
	public JLabel getLblUnitH() {
		if (lblUnitH == null) {
			lblUnitH = new DistanceUnitLabel();
		}
		return lblUnitH;
	}
	
	public JLabel getLblHeelWidth() {
		if (lblHeelWidth == null) {
			lblHeelWidth = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HEEL_WIDTH));
		}
		return lblHeelWidth;
	}

	public CVNumberTextField<Double> getFieldHeelWidth() {
		if (fieldHeelWidth == null) {
			fieldHeelWidth = createDoubleField();
			// Disabled right after creation, so heel width is shown but not editable. Nothing here
			// turns it back on.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	public JLabel getLblUnitHeelWidth() {
		if (lblUnitHeelWidth == null) {
			lblUnitHeelWidth = new DistanceUnitLabel();
		}
		return lblUnitHeelWidth;
	}
	
	
}
