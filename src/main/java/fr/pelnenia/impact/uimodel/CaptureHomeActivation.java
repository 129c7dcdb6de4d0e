/*
 * Groups nine child activation objects under one ModuleActivation: seven plain ModuleActivation
 * children, one ApplicationActivation and one AnalysisActivation, alongside the inherited enabled
 * flag. Each setter replaces a whole child and passes the old and new references to the base
 * change hooks, so a change made inside a child never goes through these setters. buildState
 * gathers enabled and every child's own state into one CaptureHomeActivationState, deepClone
 * copies each present child, and deepEquals compares all nine. Adding a child therefore means
 * updating the fields, constants, propOrder, state building, cloning and comparison together.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AnalysisActivationState;
import fr.pelnenia.impact.uimodel.state.ApplicationActivationState;
import fr.pelnenia.impact.uimodel.state.CaptureHomeActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the nine child fields directly, bypassing the setters and their
 * hooks, and propOrder fixes the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "captureHomeActivation", propOrder = {
    "preferencesActivation",
    "screenShotActivation",
    "errorReportsActivation",
    "systemInfoAndLicenseActivation",
    "userManagementActivation",
    "goToWindowsAccessActivation",
    "wizardActivation",
    "applicationActivation",
    "analysisActivation"
})
public class CaptureHomeActivation
		extends ModuleActivation {

	// Required in the schema and dereferenced in buildState, so this child and the other eight
	// must all be set before a state is requested.
	@XmlElement(required = true)
	protected ModuleActivation preferencesActivation;
	@XmlElement(required = true)
	protected ModuleActivation screenShotActivation;
	@XmlElement(required = true)
	protected ModuleActivation errorReportsActivation;
	@XmlElement(required = true)
	protected ModuleActivation systemInfoAndLicenseActivation;
	@XmlElement(required = true)
	protected ModuleActivation userManagementActivation;
	@XmlElement(required = true)
	protected ModuleActivation goToWindowsAccessActivation;
	@XmlElement(required = true)
	protected ModuleActivation wizardActivation;
	// Typed more narrowly than the other children, so the setter and the cast in deepClone keep
	// the ApplicationActivation type; analysisActivation does the same for AnalysisActivation.
	@XmlElement(required = true)
	protected ApplicationActivation applicationActivation;
	@XmlElement(required = true)
	protected AnalysisActivation analysisActivation;

	// Property names given to the change hooks, each equal to its field name and propOrder entry.
	public final static String PN_PREFERENCESACTIVATION = "preferencesActivation";
	public final static String PN_SCREENSHOTACTIVATION = "screenShotActivation";
	public final static String PN_ERRORREPORTSACTIVATION = "errorReportsActivation";
	public final static String PN_SYSTEMINFOANDLICENSEACTIVATION = "systemInfoAndLicenseActivation";
	public final static String PN_USERMANAGEMENTACTIVATION = "userManagementActivation";
	public final static String PN_GOTOWINDOWSACCESSACTIVATION = "goToWindowsAccessActivation";
	public final static String PN_WIZARDACTIVATION = "wizardActivation";
	public final static String PN_APPLICATIONACTIVATION = "applicationActivation";
	public final static String PN_ANALYSISACTIVATION = "analysisActivation";

	public ModuleActivation getPreferencesActivation() {
		return preferencesActivation;
	}

	// Stores the given reference itself, not a copy, so the caller and this object share that
	// child afterwards. If doBeforeModelDataChange returns false, the old child stays and
	// doAfterModelDataChange is not called, e.g. a refused change from child A to child B leaves A
	// in place. The other eight setters work the same way.
	public void setPreferencesActivation(ModuleActivation value) {
		ModuleActivation oldValue = preferencesActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_PREFERENCESACTIVATION, oldValue, newValue, null)) {
			this.preferencesActivation = value;
			doAfterModelDataChange(PN_PREFERENCESACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getScreenShotActivation() {
		return screenShotActivation;
	}

	public void setScreenShotActivation(ModuleActivation value) {
		ModuleActivation oldValue = screenShotActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_SCREENSHOTACTIVATION, oldValue, newValue, null)) {
			this.screenShotActivation = value;
			doAfterModelDataChange(PN_SCREENSHOTACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getErrorReportsActivation() {
		return errorReportsActivation;
	}

	public void setErrorReportsActivation(ModuleActivation value) {
		ModuleActivation oldValue = errorReportsActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_ERRORREPORTSACTIVATION, oldValue, newValue, null)) {
			this.errorReportsActivation = value;
			doAfterModelDataChange(PN_ERRORREPORTSACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getSystemInfoAndLicenseActivation() {
		return systemInfoAndLicenseActivation;
	}

	public void setSystemInfoAndLicenseActivation(ModuleActivation value) {
		ModuleActivation oldValue = systemInfoAndLicenseActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_SYSTEMINFOANDLICENSEACTIVATION, oldValue, newValue, null)) {
			this.systemInfoAndLicenseActivation = value;
			doAfterModelDataChange(PN_SYSTEMINFOANDLICENSEACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getUserManagementActivation() {
		return userManagementActivation;
	}

	public void setUserManagementActivation(ModuleActivation value) {
		ModuleActivation oldValue = userManagementActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_USERMANAGEMENTACTIVATION, oldValue, newValue, null)) {
			this.userManagementActivation = value;
			doAfterModelDataChange(PN_USERMANAGEMENTACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getGoToWindowsAccessActivation() {
		return goToWindowsAccessActivation;
	}

	public void setGoToWindowsAccessActivation(ModuleActivation value) {
		ModuleActivation oldValue = goToWindowsAccessActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_GOTOWINDOWSACCESSACTIVATION, oldValue, newValue, null)) {
			this.goToWindowsAccessActivation = value;
			doAfterModelDataChange(PN_GOTOWINDOWSACCESSACTIVATION, oldValue, newValue, null);
		}
	}

	public ModuleActivation getWizardActivation() {
		return wizardActivation;
	}

	public void setWizardActivation(ModuleActivation value) {
		ModuleActivation oldValue = wizardActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_WIZARDACTIVATION, oldValue, newValue, null)) {
			this.wizardActivation = value;
			doAfterModelDataChange(PN_WIZARDACTIVATION, oldValue, newValue, null);
		}
	}

	public ApplicationActivation getApplicationActivation() {
		return applicationActivation;
	}

	// Accepts only an ApplicationActivation, which keeps the more specific type that buildState
	// needs to get an ApplicationActivationState.
	public void setApplicationActivation(ApplicationActivation value) {
		ApplicationActivation oldValue = applicationActivation;
		ApplicationActivation newValue = value;
		if (doBeforeModelDataChange(PN_APPLICATIONACTIVATION, oldValue, newValue, null)) {
			this.applicationActivation = value;
			doAfterModelDataChange(PN_APPLICATIONACTIVATION, oldValue, newValue, null);
		}
	}

	public AnalysisActivation getAnalysisActivation() {
		return analysisActivation;
	}

	public void setAnalysisActivation(AnalysisActivation value) {
		AnalysisActivation oldValue = analysisActivation;
		AnalysisActivation newValue = value;
		if (doBeforeModelDataChange(PN_ANALYSISACTIVATION, oldValue, newValue, null)) {
			this.analysisActivation = value;
			doAfterModelDataChange(PN_ANALYSISACTIVATION, oldValue, newValue, null);
		}
	}

	// Calls getState on each child in field order; if any child is null, a NullPointerException is
	// thrown before any state is built.
	@Override
	protected CaptureHomeActivationState buildState() {
		ModuleActivationState preferencesActivationState = preferencesActivation.getState();
		ModuleActivationState screenShotActivationState = screenShotActivation.getState();
		ModuleActivationState errorReportsActivationState = errorReportsActivation.getState();
		ModuleActivationState systemInfoAndLicenseActivationState = systemInfoAndLicenseActivation.getState();
		ModuleActivationState userManagementActivationState = userManagementActivation.getState();
		ModuleActivationState goToWindowsAccessActivationState = goToWindowsAccessActivation.getState();
		ModuleActivationState wizardActivationState = wizardActivation.getState();
		ApplicationActivationState applicationActivationState = applicationActivation.getState();
		AnalysisActivationState analysisActivationState = analysisActivation.getState();
		// enabled is inherited from ModuleActivation and is the only value read directly rather
		// than through a child's getState.
		boolean enabledState = enabled;
		// enabled comes first, then the children in propOrder order. Seven of the arguments are of
		// type ModuleActivationState, so swapping two of them would compile and silently attach a
		// state to the wrong slot.
		CaptureHomeActivationState result = new CaptureHomeActivationState(enabledState, preferencesActivationState, screenShotActivationState, errorReportsActivationState, systemInfoAndLicenseActivationState, userManagementActivationState, goToWindowsAccessActivationState, wizardActivationState, applicationActivationState, analysisActivationState);
		return result;
	}

	@Override
	public CaptureHomeActivationState getState() {
		return ((CaptureHomeActivationState) super.getState());
	}

	@Override
	public CaptureHomeActivation deepClone() {
		// Starts from the inherited copy, then gives it a separate deep copy of each non-null
		// child, passing the new clone into each child's deepClone; a null child gets no copy made
		// here.
		CaptureHomeActivation result = ((CaptureHomeActivation) super.deepClone());
		if (preferencesActivation!= null) {
			result.preferencesActivation = ((ModuleActivation) preferencesActivation.deepClone(result));
		}
		if (screenShotActivation!= null) {
			result.screenShotActivation = ((ModuleActivation) screenShotActivation.deepClone(result));
		}
		if (errorReportsActivation!= null) {
			result.errorReportsActivation = ((ModuleActivation) errorReportsActivation.deepClone(result));
		}
		if (systemInfoAndLicenseActivation!= null) {
			result.systemInfoAndLicenseActivation = ((ModuleActivation) systemInfoAndLicenseActivation.deepClone(result));
		}
		if (userManagementActivation!= null) {
			result.userManagementActivation = ((ModuleActivation) userManagementActivation.deepClone(result));
		}
		if (goToWindowsAccessActivation!= null) {
			result.goToWindowsAccessActivation = ((ModuleActivation) goToWindowsAccessActivation.deepClone(result));
		}
		if (wizardActivation!= null) {
			result.wizardActivation = ((ModuleActivation) wizardActivation.deepClone(result));
		}
		if (applicationActivation!= null) {
			// The cast depends on the child's deepClone returning an ApplicationActivation;
			// analysisActivation relies on the same thing below.
			result.applicationActivation = ((ApplicationActivation) applicationActivation.deepClone(result));
		}
		if (analysisActivation!= null) {
			result.analysisActivation = ((AnalysisActivation) analysisActivation.deepClone(result));
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// An exact class match is required, so a subclass instance is never equal even when all
		// its fields match.
		if ((other == null)||(this.getClass()!= other.getClass())) {
			return false;
		}
		// Inherited state, including enabled, must match before any child is compared.
		boolean result = super.deepEquals(other);
		if (result) {
			CaptureHomeActivation captureHomeActivation = ((CaptureHomeActivation) other);
			// Each child is compared with the two-argument deepEquals, left to right, stopping at
			// the first mismatch; e.g. when preferencesActivation differs, the other eight
			// children are never visited.
			result = ((((((((deepEquals(preferencesActivation, captureHomeActivation.preferencesActivation)&&deepEquals(screenShotActivation, captureHomeActivation.screenShotActivation))&&deepEquals(errorReportsActivation, captureHomeActivation.errorReportsActivation))&&deepEquals(systemInfoAndLicenseActivation, captureHomeActivation.systemInfoAndLicenseActivation))&&deepEquals(userManagementActivation, captureHomeActivation.userManagementActivation))&&deepEquals(goToWindowsAccessActivation, captureHomeActivation.goToWindowsAccessActivation))&&deepEquals(wizardActivation, captureHomeActivation.wizardActivation))&&deepEquals(applicationActivation, captureHomeActivation.applicationActivation))&&deepEquals(analysisActivation, captureHomeActivation.analysisActivation));
		}
		return result;
	}

	// A fixed literal, so any subclass that does not override it reports this same name.
	@Override
	protected String getClassName() {
		return "CaptureHomeActivation";
	}

}
