/*
 * Builds a settings panel with two rows of start, end and step numeric fields, one row for the
 * increment axis and one for the encoded axis, stacked vertically against the panel's west edge.
 * Each row and each field panel is created lazily by its getter on first call and then cached in a
 * field. The constructor forces all of them to exist, so later getter calls only return the cached
 * instances. The overridden getters hand the inner number fields to the base class so it can read
 * and write the values. The visibility overrides hide or show a whole row at once.
 */
package priroVio.gui.editionBars;

import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxisBase;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;

public class UiAreaSecondAxisEditionBar extends UiAreaSecondAxisBase {

	/**
	 * Holds the three encoded field panels; it stays null until getEncodedParameterBox first runs.
	 */
	private CVMatrixPanel encodedParameterBox;
	private UnitDoubleFieldPanel encodedStartParameter;
	private UnitDoubleFieldPanel encodedEndParameter;
	private UnitDoubleFieldPanel encodedStepParameter;
	/**
	 * Holds the three increment field panels; it stays null until getIncrementParameterBox first
	 * runs.
	 */
	private CVMatrixPanel increamentParameterBox;
	private UnitDoubleFieldPanel incrementStartParameter;
	private UnitDoubleFieldPanel incrementEndParameter;
	private UnitDoubleFieldPanel incrementStepParameter;

	/**
	 * Creates new form UiAreaSecondAxisEditionBar
	 */
	public UiAreaSecondAxisEditionBar() {
		// Building the layout here creates both rows and all six field panels, so the field
		// getters never meet a null panel after construction.
		initIHM();
	}

	private void initIHM() {
		setLayout(new BorderLayout());
		Box vBox = Box.createVerticalBox();
		// The order of these two adds sets the increment row above the encoded row.
		vBox.add(getIncrementParameterBox());
		vBox.add(getEncodedParameterBox());
		// Placing the box in WEST keeps the rows at their preferred width instead of stretching
		// them across the panel.
		add(vBox, BorderLayout.WEST);
	}

	@Override
	public void setIncrementPanelVisible(boolean visible) {
		// Hiding the box hides its three field panels together with their labels and units, since
		// they are its children.
		getIncrementParameterBox().setVisible(visible);
	}

	@Override
	public void setEncodedPanelVisible(boolean visible) {
		getEncodedParameterBox().setVisible(visible);
	}

	/* ENCODED */
	public CVMatrixPanel getEncodedParameterBox() {
		// The null check means the three field panels are added only once, however often the
		// getter is called.
		if (encodedParameterBox == null) {
			encodedParameterBox = new CVMatrixPanel();
			// A left-aligned FlowLayout with zero gaps packs start, end and step tightly side by
			// side.
			encodedParameterBox.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			encodedParameterBox.add(getEncodedStartParameter());
			encodedParameterBox.add(getEncodedEndParameter());
			encodedParameterBox.add(getEncodedStepParameter());
		}
		return encodedParameterBox;
	}

	private UnitDoubleFieldPanel getEncodedStartParameter() {
		if (encodedStartParameter == null) {
			// The encoded and increment rows use the same start, end and step label keys, so the
			// two rows differ on screen only by their position.
			encodedStartParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), true);
		}
		return encodedStartParameter;
	}

	@Override
	public CVNumberTextField<Double> getEncodedStartField() {
		// Calling this also creates the start panel if it does not exist yet.
		return getEncodedStartParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getEncodedStartUnitLabel() {
		// Exposes the unit label so callers can change the unit shown beside the start value.
		return getEncodedStartParameter().getLblUnit();
	}

	private UnitDoubleFieldPanel getEncodedEndParameter() {
		if (encodedEndParameter == null) {
			encodedEndParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), true);
		}
		return encodedEndParameter;
	}

	@Override
	public CVNumberTextField<Double> getEncodedEndField() {
		return getEncodedEndParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getEncodedEndUnitLabel() {
		return getEncodedEndParameter().getLblUnit();
	}

	private UnitDoubleFieldPanel getEncodedStepParameter() {
		if (encodedStepParameter == null) {
			encodedStepParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP),
					true);
		}
		return encodedStepParameter;
	}

	@Override
	public CVNumberTextField<Double> getEncodedStepField() {
		return getEncodedStepParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getEncodedStepUnitLabel() {
		return getEncodedStepParameter().getLblUnit();
	}

	/* INCREAMENT */

	public CVMatrixPanel getIncrementParameterBox() {
		// Same lazy build as the encoded row: it runs once and packs start, end and step left to
		// right.
		if (increamentParameterBox == null) {
			increamentParameterBox = new CVMatrixPanel();
			increamentParameterBox.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			increamentParameterBox.add(getIncrementStartParameter());
			increamentParameterBox.add(getIncrementEndParameter());
			increamentParameterBox.add(getIncrementStepParameter());
		}
		return increamentParameterBox;
	}

	private UnitDoubleFieldPanel getIncrementStartParameter() {
		if (incrementStartParameter == null) {
			incrementStartParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START),
					true);
		}
		return incrementStartParameter;
	}

	@Override
	public CVNumberTextField<Double> getIncrementStartField() {
		return getIncrementStartParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getIncrementStartUnitLabel() {
		return getIncrementStartParameter().getLblUnit();
	}

	private UnitDoubleFieldPanel getIncrementEndParameter() {
		if (incrementEndParameter == null) {
			incrementEndParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), true);
		}
		return incrementEndParameter;
	}

	@Override
	public CVNumberTextField<Double> getIncrementEndField() {
		return getIncrementEndParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getIncrementEndUnitLabel() {
		return getIncrementEndParameter().getLblUnit();
	}

	private UnitDoubleFieldPanel getIncrementStepParameter() {
		if (incrementStepParameter == null) {
			incrementStepParameter = new UnitDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), true);
		}
		return incrementStepParameter;
	}

	@Override
	public CVNumberTextField<Double> getIncrementStepField() {
		return getIncrementStepParameter().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getIncrementStepUnitLabel() {
		return getIncrementStepParameter().getLblUnit();
	}

}
