/*
 * Builds the smallest of these chamfer edit panels, with one editable gap row and one heel width
 * row the user cannot edit, each laid out as label, field and unit in columns 0, 1 and 3. The
 * constructor runs initComponents once, and it pulls every component through a lazy getter that
 * creates and caches it, so later callers receive the instances already placed.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

public class UiChamferStraight extends UiWeldProfile {

	private CVNumberTextField<Double> ftfSpacing;
	private JLabel lblSpacingUnit;
	private JLabel lblHeelWidth;
	private CVNumberTextField<Double> fieldHeelWidth;
	private JLabel lblUnitHeelWidth;

	public UiChamferStraight() {
		initComponents();
	}

	private void initComponents() {
		// The gap row's label uses the LBL_GAP key, but its field is held in ftfSpacing and
		// returned by getFtfSpacing.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Straight.LBL_GAP)), 0, row);
		addComponent(getFtfSpacing(), 1, row, 2, 1, 10, 1);
		addComponent(getLblSpacingUnit(), 3, row);
		++row;
		addComponent(getLblHeelWidth(), 0, row);
		addComponent(getFieldHeelWidth(), 1, row, 2, 1, 10, 1);
		// Row is left on the heel width row's index, because it is not advanced after this last
		// row.
		addComponent(getLblUnitHeelWidth(), 3, row);
	}

	public CVNumberTextField<Double> getFtfSpacing() {
		if (ftfSpacing == null) {
			ftfSpacing = factory.createCentralDoubleField();
		}
		return ftfSpacing;
	}

	public JLabel getLblSpacingUnit() {
		if (lblSpacingUnit == null) {
			lblSpacingUnit = new DistanceUnitLabel();
		}
		return lblSpacingUnit;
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
			// Disabled at creation, so the heel width can be displayed but not edited.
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
