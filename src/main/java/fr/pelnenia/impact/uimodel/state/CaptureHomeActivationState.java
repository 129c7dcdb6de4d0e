/*
 * Builds a tree of activation settings: the node's own enabled flag goes to ModuleActivationState,
 * and nine child settings hang under it, seven plain ModuleActivationState values plus one
 * ApplicationActivationState and one AnalysisActivationState. Because the class itself extends
 * ModuleActivationState, an instance can sit wherever a plain module setting is expected. The
 * fields are final and set only in the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

public class CaptureHomeActivationState extends ModuleActivationState {

	public final ModuleActivationState preferencesActivation;
	public final ModuleActivationState screenShotActivation;
	public final ModuleActivationState errorReportsActivation;
	public final ModuleActivationState systemInfoAndLicenseActivation;
	public final ModuleActivationState userManagementActivation;
	public final ModuleActivationState goToWindowsAccessActivation;
	public final ModuleActivationState wizardActivation;
	public final ApplicationActivationState applicationActivation;
	public final AnalysisActivationState analysisActivation;

	/**
	 * This node's enabled flag and those of its children are stored independently; the constructor
	 * does not switch children off when enabled is false, so a child can report enabled while this
	 * node does not.
	 */
	public CaptureHomeActivationState(
			boolean enabled,
			ModuleActivationState preferencesActivation,
			ModuleActivationState screenShotActivation,
			ModuleActivationState errorReportsActivation,
			ModuleActivationState systemInfoAndLicenseActivation,
			ModuleActivationState userManagementActivation,
			ModuleActivationState goToWindowsAccessActivation,
			ModuleActivationState wizardActivation,
			ApplicationActivationState applicationActivation,
			AnalysisActivationState analysisActivation) {
		super(enabled);
		this.preferencesActivation = preferencesActivation;
		this.screenShotActivation = screenShotActivation;
		this.errorReportsActivation = errorReportsActivation;
		this.systemInfoAndLicenseActivation = systemInfoAndLicenseActivation;
		this.userManagementActivation = userManagementActivation;
		this.goToWindowsAccessActivation = goToWindowsAccessActivation;
		this.wizardActivation = wizardActivation;
		this.applicationActivation = applicationActivation;
		this.analysisActivation = analysisActivation;
	}

	public final ModuleActivationState getPreferencesActivation() {
		return this.preferencesActivation;
	}

	public final ModuleActivationState getScreenShotActivation() {
		return this.screenShotActivation;
	}

	public final ModuleActivationState getErrorReportsActivation() {
		return this.errorReportsActivation;
	}

	/**
	 * From here on the getters read the fields without the this prefix; the result is the same
	 * field, since no parameter or local shadows it.
	 */
	public final ModuleActivationState getSystemInfoAndLicenseActivation() {
		return systemInfoAndLicenseActivation;
	}

	public final ModuleActivationState getUserManagementActivation() {
		return userManagementActivation;
	}

	public final ModuleActivationState getGoToWindowsAccessActivation() {
		return goToWindowsAccessActivation;
	}

	public final ModuleActivationState getWizardActivation() {
		return wizardActivation;
	}

	public final ApplicationActivationState getApplicationActivation() {
		return applicationActivation;
	}

	public final AnalysisActivationState getAnalysisActivation() {
		return analysisActivation;
	}

}
