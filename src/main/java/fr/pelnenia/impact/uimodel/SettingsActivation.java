/*
 * Holds an inherited enabled flag plus four nested ModuleActivation children, and supports XML
 * binding, change notification, state snapshots, deep copies and structural comparison. Each
 * setter offers the change to doBeforeModelDataChange, writes the field only if that call returns
 * true, and then reports it through doAfterModelDataChange. buildState gathers each child's own
 * state together with this object's enabled value into one SettingsActivationState, and getState
 * returns the inherited result narrowed to that type. deepClone and deepEquals first defer to the
 * superclass, then visit the four children in the same fixed order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ModuleActivationState;
import fr.pelnenia.impact.uimodel.state.SettingsActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, so loading from XML skips the
 * setters and their change hooks; propOrder fixes the XML element order to the four children
 * below.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "settingsActivation", propOrder = {
        "focalLawsActivation",
        "gatesActivation",
        "amplitudeCalibrationActivation",
        "salvoManagementActivation"
})
public class SettingsActivation extends ModuleActivation
 {

	// Each child element is marked required in the schema; buildState also needs all four
	// non-null, because it calls getState on each one directly.
	@XmlElement(required = true)
	protected ModuleActivation focalLawsActivation;

	@XmlElement(required = true)
	protected ModuleActivation gatesActivation;

	@XmlElement(required = true)
	protected ModuleActivation amplitudeCalibrationActivation;

	@XmlElement(required = true)
	protected ModuleActivation salvoManagementActivation;

	// Property name handed to both change hooks; it equals the field name, and the other PN_
	// constants here follow the same pattern.
	public final static String PN_FOCALLAWSACTIVATION = "focalLawsActivation";
	public ModuleActivation getFocalLawsActivation() {
		return focalLawsActivation;
	}

	// If the before hook returns false, the field keeps its old value and no after notification
	// fires; a value equal to the current one is not filtered out here, so both hooks still run
	// for it.
	public void setFocalLawsActivation(ModuleActivation value) {
		ModuleActivation oldValue = this.focalLawsActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_FOCALLAWSACTIVATION, oldValue, newValue, null)) {
			this.focalLawsActivation = value;
			doAfterModelDataChange(PN_FOCALLAWSACTIVATION, oldValue, newValue, null);
		}
	}
	public final static String PN_GATESACTIVATION = "gatesActivation";
	public ModuleActivation getGatesActivation() {
		return gatesActivation;
	}

	public void setGatesActivation(ModuleActivation value) {
		ModuleActivation oldValue = this.gatesActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_GATESACTIVATION, oldValue, newValue, null)) {
			this.gatesActivation = value;
			doAfterModelDataChange(PN_GATESACTIVATION, oldValue, newValue, null);
		}
	}
	public final static String PN_AMPLITUDECALIBRATIONACTIVATION = "amplitudeCalibrationActivation";
	public ModuleActivation getAmplitudeCalibrationActivation() {
		return amplitudeCalibrationActivation;
	}

	public void setAmplitudeCalibrationActivation(ModuleActivation value) {
		ModuleActivation oldValue = this.amplitudeCalibrationActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_AMPLITUDECALIBRATIONACTIVATION, oldValue, newValue, null)) {
			this.amplitudeCalibrationActivation = value;
			doAfterModelDataChange(PN_AMPLITUDECALIBRATIONACTIVATION, oldValue, newValue, null);
		}
	}
	public final static String PN_SALVOMANAGEMENTACTIVATION = "salvoManagementActivation";
	public ModuleActivation getSalvoManagementActivation() {
		return salvoManagementActivation;
	}

	public void setSalvoManagementActivation(ModuleActivation value) {
		ModuleActivation oldValue = this.salvoManagementActivation;
		ModuleActivation newValue = value;
		if (doBeforeModelDataChange(PN_SALVOMANAGEMENTACTIVATION, oldValue, newValue, null)) {
			this.salvoManagementActivation = value;
			doAfterModelDataChange(PN_SALVOMANAGEMENTACTIVATION, oldValue, newValue, null);
		}
	}

	@Override
	protected SettingsActivationState buildState()
	{
		// A null child throws NullPointerException here, so every child must be set before a state
		// snapshot is built.
		ModuleActivationState focalLawsActivationState = focalLawsActivation.getState();
		ModuleActivationState gatesActivationState = gatesActivation.getState();
		ModuleActivationState amplitudeCalibrationActivationState = amplitudeCalibrationActivation.getState();
		ModuleActivationState salvoManagementActivationState = salvoManagementActivation.getState();
		// enabled is inherited from ModuleActivation; the state constructor takes it first, ahead
		// of the four children in declaration order.
		boolean enabledState = this.enabled;

		return new SettingsActivationState(enabledState, focalLawsActivationState, gatesActivationState, amplitudeCalibrationActivationState, salvoManagementActivationState);
	}

	@Override
	public SettingsActivationState getState()
	{
		// The cast succeeds only while the inherited getState yields a SettingsActivationState,
		// such as the object buildState returns.
		return (SettingsActivationState)super.getState();
	}

	@Override
	public SettingsActivation deepClone()
	{
		// Starts from the superclass copy, then replaces each non-null child with the result of
		// that child's own deepClone, called with the new clone; a null child is left as the
		// superclass copy has it.
		SettingsActivation result = (SettingsActivation)super.deepClone();
		if (this.focalLawsActivation != null)
		{
			result.focalLawsActivation = (ModuleActivation)this.focalLawsActivation.deepClone(result);
		}
		if (this.gatesActivation != null)
		{
			result.gatesActivation = (ModuleActivation)this.gatesActivation.deepClone(result);
		}
		if (this.amplitudeCalibrationActivation != null)
		{
			result.amplitudeCalibrationActivation = (ModuleActivation)this.amplitudeCalibrationActivation.deepClone(result);
		}
		if (this.salvoManagementActivation != null)
		{
			result.salvoManagementActivation = (ModuleActivation)this.salvoManagementActivation.deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		else if ((other == null) || (this.getClass() != other.getClass()))
		{
			// Requiring the exact same class means an instance of a subclass never equals a
			// SettingsActivation, even with identical fields.
			return false;
		}
		else
		{
			// Inherited fields such as enabled are compared first; the children are visited only
			// when those match, and && stops at the first child that differs.
			boolean result = super.deepEquals(other);
			if(result)
			{
				final SettingsActivation settingsActivation = (SettingsActivation)other;
				result =
					deepEquals(this.focalLawsActivation, settingsActivation.focalLawsActivation) && 
					deepEquals(this.gatesActivation, settingsActivation.gatesActivation) && 
					deepEquals(this.amplitudeCalibrationActivation, settingsActivation.amplitudeCalibrationActivation) && 
					deepEquals(this.salvoManagementActivation, settingsActivation.salvoManagementActivation);
			}
			return result;
		}
	}

	@Override
	protected String getClassName()
	{
		return "SettingsActivation";
	}

 }
