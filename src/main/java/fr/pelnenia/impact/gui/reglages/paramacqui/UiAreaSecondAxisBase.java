/*
 * Holds lazily created input widgets for two ranges, one encoded group and one increment group,
 * each made of start, end and step number fields, a distance label and a unit selector. Each
 * getter builds its widget on first call and returns the same instance afterwards. The two
 * visibility setters reach their group only through those getters.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.Arrays;

import javax.swing.JComponent;


public class UiAreaSecondAxisBase extends CVPanel {


	/**
	 * Each of these fields stays null until its getter first runs, so read them through the
	 * getters, never directly.
	 */
	private CVNumberTextField<Double> encodedStartField;
	private CVNumberTextField<Double> encodedEndField;
	private ACVLabel encodedDistanceLabel;
	private CVNumberTextField<Double> encodedStepField;
	private CVEnumComboBox<EnumUnit> encodedDistanceUnitSelector;
	private CVNumberTextField<Double> incrementStartField;
	private CVNumberTextField<Double> incrementEndField;
	private ACVLabel incrementDistanceLabel;
	private CVNumberTextField<Double> incrementStepField;
	private CVEnumComboBox<EnumUnit> incrementDistanceUnitSelector;


	
	/**
	 * Shows or hides all five encoded widgets together. Because it goes through the getters, it
	 * first creates any widget not yet built, so it works even before anything else has asked for
	 * them.
	 */
	public void setEncodedPanelVisible(boolean visible) {
		Arrays.asList(new JComponent[]{getEncodedStartField(),
		getEncodedEndField(),
		getEncodedStepField(),
		getEncodedDistanceUnitSelector(),
		getEncodedDistanceLabel()})
		.forEach(c -> c.setVisible(visible));
	}

	public boolean isEncodedPanelVisible() {
		throw new UnsupportedOperationException();
	}
	
	public CVNumberTextField<Double> getEncodedStartField() {
		if (encodedStartField == null) {
			encodedStartField = createDoubleField(ftfW, ftfH);
		}
		return encodedStartField;
	}
	public CVNumberTextField<Double> getEncodedEndField() {
		if (encodedEndField == null) {
			encodedEndField = factory.createDoubleField(ftfW, ftfH);
		}
		return encodedEndField;
	}
	public ACVLabel getEncodedDistanceLabel() {
		if (encodedDistanceLabel == null) {
			// Both groups use the same distance resource key, so the two labels show the same
			// text. They are still separate instances because a Swing component can sit in only
			// one parent.
			encodedDistanceLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
		}
		return encodedDistanceLabel;
	}
	public CVEnumComboBox<EnumUnit> getEncodedDistanceUnitSelector() {
		if (encodedDistanceUnitSelector == null) {
			encodedDistanceUnitSelector = createEnumCombobox(EnumUnit.class, getPanelUnitSelectorWidth());
			// Replaces the model built from the whole enum, so the user can pick only MILIMETER or
			// DEGREE, listed in that order.
			encodedDistanceUnitSelector.setListModel(new CVCbbListModel<>(new EnumUnit[]{EnumUnit.MILIMETER, EnumUnit.DEGREE}));
		}
		return encodedDistanceUnitSelector;
	}
	public CVNumberTextField<Double> getEncodedStepField() {
		if (encodedStepField == null) {
			encodedStepField = factory.createDoubleField(ftfW, ftfH);
		}
		return encodedStepField;
	}


	/**
	 * Same pattern as the encoded group: all five increment widgets change visibility together and
	 * are created on demand by their getters.
	 */
	public void setIncrementPanelVisible(boolean visible) {
		Arrays.asList(new JComponent[]{getIncrementStartField(),
			getIncrementEndField(),
			getIncrementStepField(),
			getIncrementDistanceUnitSelector(),
			getIncrementDistanceLabel()})
			.forEach(c -> c.setVisible(visible));
	}

	public boolean isIncrementPanelVisible() {
		throw new UnsupportedOperationException();
	}

	public CVNumberTextField<Double> getIncrementStartField() {
		if (incrementStartField == null) {
			incrementStartField = factory.createDoubleField(ftfW, ftfH);
		}
		return incrementStartField;
	}
	public CVNumberTextField<Double> getIncrementEndField() {
		if (incrementEndField == null) {
			incrementEndField = factory.createDoubleField(ftfW, ftfH);
		}
		return incrementEndField;
	}
	public ACVLabel getIncrementDistanceLabel() {
		if (incrementDistanceLabel == null) {
			incrementDistanceLabel = createLabelParameter(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
		}
		return incrementDistanceLabel;
	}
	public CVEnumComboBox<EnumUnit> getIncrementDistanceUnitSelector() {
		if (incrementDistanceUnitSelector == null) {
			incrementDistanceUnitSelector = createEnumCombobox(EnumUnit.class, getPanelUnitSelectorWidth());
			// A separate model instance from the encoded selector's, with the same two units in
			// the same order.
			incrementDistanceUnitSelector.setListModel(new CVCbbListModel<>(new EnumUnit[]{EnumUnit.MILIMETER, EnumUnit.DEGREE}));
		}
		return incrementDistanceUnitSelector;
	}
	public CVNumberTextField<Double> getIncrementStepField() {
		if (incrementStepField == null) {
			incrementStepField = factory.createDoubleField(ftfW, ftfH);
		}
		return incrementStepField;
	}

}
