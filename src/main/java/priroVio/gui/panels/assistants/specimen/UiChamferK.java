/*
 * Builds an edit panel for a chamfer profile with editable spacing, heel, first angle, second
 * angle and h rows, followed by a heel width row the user cannot edit. The constructor runs
 * initComponents, which places label, field and unit in columns 0, 1 and 3 for each row and
 * advances the inherited row counter between rows. Each component is created once by a lazy getter
 * and cached in a field, so callers get the same instances that sit in the layout. An orientation
 * combo box can also be obtained, but it is created hidden, is not added to the grid, and no items
 * are set on it here.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.JLabel;

public class UiChamferK extends UiWeldProfile {

	private CVNumberTextField<Double> ftfAngle2;
	private CVNumberTextField<Double> ftfAngle1;
	private CVNumberTextField<Double> ftfHeel;
	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacingUnit;
	private JLabel lblAngle1Unit;
	private JLabel lblAngle2Unit;
	private JLabel lblHeelUnit;
	private CVNumberTextField<Double> ftfH;
	private JLabel lblH;
	private JLabel lblUnitH;
	private ACVComboBox<EnumOrientationChamfer> cbbOrientation;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lUnitHeelWidth;

	public UiChamferK() {
		initComponents();
	}

	/**
	 * Depends on the inherited factory and row being set before the constructor runs, since the
	 * getters use factory right away.
	 */
	private void initComponents() {
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_SPACING)), 0, row);
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_HEEL)), 0, row);
		addComponent(getFtfHeel(), 1, row, 2, 1, 10, 1);
		addComponent(getLblHeelUnit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_ALPHA_1)), 0, row);
		addComponent(getFtfAngle1(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle1Unit(), 3, row);
		++row;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_ALPHA_2)), 0, row);
		addComponent(getFtfAngle2(), 1, row, 2, 1, 10, 1);
		addComponent(getLblAngle2Unit(), 3, row);
		++row;
		// The h row takes its label from a cached getter, while the earlier rows create their
		// labels inline; that works because initComponents runs only once.
		addComponent(getLblH(), 0, row);
		addComponent(getFtfH(), 1, row, 2, 1, 10, 1);
		addComponent(getLblUnitH(), 3, row);
		++row;
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		// Row is not advanced after this final row, so it is left on the heel width row's index.
		addComponent(getLblUnitHeelWidth(), 3, row);
	}

	/**
	 * Returns the cached field, first creating it through the inherited factory when the field is
	 * still null.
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

	public JLabel getLblSpacingUnit() {
		if (lblSpacingUnit == null) {
			lblSpacingUnit = new DistanceUnitLabel();
		}
		return lblSpacingUnit;
	}

	/**
	 * Private, while the second angle unit getter is public, so only the second angle's unit label
	 * can be reached from outside.
	 */
	private JLabel getLblAngle1Unit() {
		if (lblAngle1Unit == null) {
			lblAngle1Unit = createDegreeLabelUnit();
		}
		return lblAngle1Unit;
	}

	public JLabel getLblAngle2Unit() {
		if (lblAngle2Unit == null) {
			lblAngle2Unit = createDegreeLabelUnit();
		}
		return lblAngle2Unit;
	}

	public JLabel getLblHeelUnit() {
		if (lblHeelUnit == null) {
			lblHeelUnit = new DistanceUnitLabel();
		}
		return lblHeelUnit;
	}

	public CVNumberTextField<Double> getFtfH() {
		if (ftfH == null) {
			ftfH = factory.createCentralDoubleField();
		}
		return ftfH;
	}

	/**
	 * Private and cached, so the h label can only be reached through this class's own layout code.
	 */
	private JLabel getLblH() {
		if (lblH == null) {
			lblH = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.LBL_H));
		}
		return lblH;
	}

	public JLabel getLblUnitH() {
		if (lblUnitH == null) {
			lblUnitH = new DistanceUnitLabel();
		}
		return lblUnitH;
	}

	/**
	 * Unlike the combo in UiChamferJ, no list model is set here, so the box has no items unless a
	 * caller supplies them. It is hidden from creation, and initComponents does not call this
	 * getter.
	 */
	public ACVComboBox<EnumOrientationChamfer> getCbbOrientation() {
		if (cbbOrientation == null) {
			cbbOrientation = createComboBox(getCbbWidth());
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
			// Disabled at creation, so the heel width row shows a value the user cannot change.
			fieldHeelWidth.setEnabled(false);
		}
		return fieldHeelWidth;
	}

	/**
	 * The unit label for heel width is cached in lUnitHeelWidth.
	 */
	public JLabel getLblUnitHeelWidth() {
		if (lUnitHeelWidth == null) {
			lUnitHeelWidth = new DistanceUnitLabel();
		}
		return lUnitHeelWidth;
	}
}
