/*
 * Builds the scan-axis block of the trajectory settings as four rows: a coloured axis title, an
 * along/across orientation choice, an input source combo, and an inverted-direction toggle.
 * Widgets are created lazily by their getters, first during initComponents from the constructor,
 * and then reused. Outside code reaches the orientation and direction choices through the
 * button-group accessors getOrientationGroup and getDirectionField, which go through the selectors
 * and so also build them if needed.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.EnumOrientation;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiTrajectoryFirstAxis extends CVPanel {

	private ACVLabel axisNameLabel;
	private ACVLabel axisInputLabel;
	private CVEnumComboBox<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputSelector;
	private CVBoolSelector<Boolean> axisDirectionField;
	private ACVLabel orientationLabel;
	private CVSelectorGroup<EnumOrientation> orientationSelector;

	public UiTrajectoryFirstAxis() {
		initComponents();
	}

	private void initComponents() {
		Insets inset = getCentralInsets();
		setDefaultInsets(inset);
		// Only a one-pixel top margin is used here, unlike sibling panels that use the central
		// insets as their border, which keeps this block tight under the panel above it.
		setBorder(new EmptyBorder(1, 0, 0, 0));

		// Row order follows the counter: title, orientation, input, direction; moving a block
		// reorders the display.
		int row = 0;
		getRow(row).addLeft(getAxisNameLabel());

		row++;
		getRow(row).addLeft(getOrientationLabel());
		getRow(row).addRight(getOrientationSelector());

		row++;
		getRow(row).addLeft(getAxisInputLabel());
		getRow(row).addRight(getAxisInputSelector());

		row++;
		// The left-hand label is the one built inside the direction selector, so the row label and
		// the toggle always come from the same object.
		getRow(row).addLeft(getDirectionSelector().getLbl());
		getRow(row).addRight(getDirectionSelector());
	}

	private ACVLabel getAxisNameLabel() {
		if (axisNameLabel == null) {
			axisNameLabel = factory.createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.SCAN_AXIS));
			axisNameLabel.setTextColor(ImpactView2DTools.getScanAxisColor());
		}
		return axisNameLabel;
	}

	public ACVLabel getAxisInputLabel() {
		if (axisInputLabel == null) {
			axisInputLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_INPUT));
		}
		return axisInputLabel;
	}

	public CVEnumComboBox<TrajectoryAxisInputNode.TrajectoryAxisInput> getAxisInputSelector() {
		if (axisInputSelector == null) {
			axisInputSelector = createEnumCombobox(TrajectoryAxisInputNode.TrajectoryAxisInput.class, getPanelCbbWidth());
		}
		return axisInputSelector;
	}

	private ACVLabel getOrientationLabel() {
		if (orientationLabel == null) {
			orientationLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_ORIENTATION));
		}
		return orientationLabel;
	}

	public CVSelectorGroup<EnumOrientation> getOrientationSelector() {
		if (orientationSelector == null) {
			orientationSelector = createSelectorGroup(EnumOrientation.class, IGui.EAlignment.CENTER, false);
			// Both buttons are given a fixed width of 60 so ALONG and ACROSS take equal space
			// whatever their text.
			orientationSelector.setButtonWidth(60);
			orientationSelector.addButton(EnumOrientation.ALONG, createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ALONG));
			orientationSelector.addButton(EnumOrientation.ACROSS, createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.RDB_ACROSS));
		}
		return orientationSelector;
	}

	public ICVButtonGroup<EnumOrientation> getOrientationGroup() {
		return getOrientationSelector().getGroupButtons();
	}

	public CVBoolSelector<Boolean> getDirectionSelector() {
		if (axisDirectionField == null) {
			// The selector is labelled as an inversion, carries the values FALSE and TRUE, and is
			// created together with its own bold label.
			axisDirectionField = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED)), Boolean.FALSE, Boolean.TRUE);
		}
		return axisDirectionField;
	}

	public ICVButtonGroup<Boolean> getDirectionField() {
		return getDirectionSelector().getGroupButtons();
	}
}
