/*
 * Extends ModuleActivationState into a node of an activation tree for settings: the parent keeps
 * the boolean default, and four child states cover focal laws, gates, amplitude calibration and
 * salvo management.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class SettingsActivationState extends ModuleActivationState {
    @Getter public final ModuleActivationState focalLawsActivation;
    @Getter public final ModuleActivationState gatesActivation;
    @Getter public final ModuleActivationState amplitudeCalibrationActivation;
    @Getter public final ModuleActivationState salvoManagementActivation;

	public SettingsActivationState(boolean defaultValue, ModuleActivationState focalLawsActivation,
			ModuleActivationState gatesActivation, ModuleActivationState amplitudeCalibrationActivation,
			ModuleActivationState salvoManagementActivation) {
		// The default flag goes to the parent constructor; the four children are stored as given,
		// with no null check.
		super(defaultValue);
		this.focalLawsActivation = focalLawsActivation;
		this.gatesActivation = gatesActivation;
		this.amplitudeCalibrationActivation = amplitudeCalibrationActivation;
		this.salvoManagementActivation = salvoManagementActivation;
	}
    

}
