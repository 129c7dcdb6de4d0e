/*
 * A ModuleActivation that groups four child activations (motion, display, job details and save-as)
 * alongside the inherited enabled flag. Each child is replaced through a vetoable setter that
 * reports the old and new values to the model-change callbacks. buildState gathers the children's
 * own states and the enabled flag into one ConfigurationActivationState. deepClone clones each
 * child with the new copy as its parent, and deepEquals walks all four children after the
 * inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigurationActivationState;
import fr.pelnenia.impact.uimodel.state.JobDetailsActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB binds the four children directly from XML, bypassing the setters.
 * required = true marks each child as a required element in the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="configurationActivation", propOrder = {
     "motionActivation"
    ,"displayActivation"
    ,"jobDetailsActivation"
    ,"saveAsActivation"
})
public  class ConfigurationActivation extends ModuleActivation
{
    @XmlElement(required = true)
    protected ModuleActivation motionActivation;
    @XmlElement(required = true)
    protected ModuleActivation displayActivation;
    @XmlElement(required = true)
    protected JobDetailsActivation jobDetailsActivation;
    @XmlElement(required = true)
    protected ModuleActivation saveAsActivation;

    // Property names passed to the change callbacks; each matches its field name and its XML
    // element name.
    public static final String PN_MOTIONACTIVATION = "motionActivation";
    public static final String PN_DISPLAYACTIVATION = "displayActivation";
    public static final String PN_JOBDETAILSACTIVATION = "jobDetailsActivation";
    public static final String PN_SAVEASACTIVATION = "saveAsActivation";


	//--- METHODES ----------------------------------------------------------------------------------------

	public ModuleActivation getMotionActivation()
	{
	    return this.motionActivation;
	}

	public void setMotionActivation( ModuleActivation value)
	{
	    Object oldValue = this.motionActivation;
	    Object newValue = value;
	    // The reference is swapped only if the before-callback allows it. The previous child
	    // object is not detached or otherwise changed here.
	    if (this.doBeforeModelDataChange(PN_MOTIONACTIVATION, oldValue, newValue, null))
	    {
	        this.motionActivation = value;
	        this.doAfterModelDataChange(PN_MOTIONACTIVATION, oldValue, newValue, null);        
	    }
	}

	public ModuleActivation getDisplayActivation()
	{
	    return this.displayActivation;
	}

	public void setDisplayActivation( ModuleActivation value)
	{
	    Object oldValue = this.displayActivation;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_DISPLAYACTIVATION, oldValue, newValue, null))
	    {
	        this.displayActivation = value;
	        this.doAfterModelDataChange(PN_DISPLAYACTIVATION, oldValue, newValue, null);        
	    }
	}

	public JobDetailsActivation getJobDetailsActivation()
	{
	    return this.jobDetailsActivation;
	}

	// Typed as JobDetailsActivation, unlike its three siblings declared as plain ModuleActivation,
	// so its snapshot is a JobDetailsActivationState.
	public void setJobDetailsActivation( JobDetailsActivation value)
	{
	    Object oldValue = this.jobDetailsActivation;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_JOBDETAILSACTIVATION, oldValue, newValue, null))
	    {
	        this.jobDetailsActivation = value;
	        this.doAfterModelDataChange(PN_JOBDETAILSACTIVATION, oldValue, newValue, null);        
	    }
	}

	public ModuleActivation getSaveAsActivation()
	{
	    return this.saveAsActivation;
	}

	public void setSaveAsActivation( ModuleActivation value)
	{
	    Object oldValue = this.saveAsActivation;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_SAVEASACTIVATION, oldValue, newValue, null))
	    {
	        this.saveAsActivation = value;
	        this.doAfterModelDataChange(PN_SAVEASACTIVATION, oldValue, newValue, null);        
	    }
	}

	@Override
	protected ConfigurationActivationState buildState()
	{
	    // Each child must be non-null here, because getState is called on it directly. The child
	    // states are read first and the inherited enabled flag last, although the state
	    // constructor takes enabled as its first argument.
	    ModuleActivationState motionActivationState = this.motionActivation.getState();
	    ModuleActivationState displayActivationState = this.displayActivation.getState();
	    JobDetailsActivationState jobDetailsActivationState = this.jobDetailsActivation.getState();
	    ModuleActivationState saveAsActivationState = this.saveAsActivation.getState();
	    boolean enabledState = this.enabled;
	     ConfigurationActivationState result = new ConfigurationActivationState(enabledState, motionActivationState, displayActivationState, jobDetailsActivationState, saveAsActivationState);

	     return result;
	}

	@Override
	public   ConfigurationActivationState getState()
	{
	    return (ConfigurationActivationState) super.getState();
	}

	@Override
	public   ConfigurationActivation deepClone()
	{
	    // The inherited clone comes first. Each non-null child is then deep-cloned with result
	    // passed as its new parent, so the copy owns its own children instead of sharing them with
	    // the original. Null children stay as the inherited clone left them.
	    ConfigurationActivation result = (ConfigurationActivation) super.deepClone();

	    if(this.motionActivation != null)
	        result.motionActivation = (ModuleActivation) this.motionActivation.deepClone(result);
	    if(this.displayActivation != null)
	        result.displayActivation = (ModuleActivation) this.displayActivation.deepClone(result);
	    if(this.jobDetailsActivation != null)
	        result.jobDetailsActivation = (JobDetailsActivation) this.jobDetailsActivation.deepClone(result);
	    if(this.saveAsActivation != null)
	        result.saveAsActivation = (ModuleActivation) this.saveAsActivation.deepClone(result);

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    if (other == null || getClass() != other.getClass())
	    return false;

	    boolean result = super.deepEquals(other);
	    if (result)
	    {
	        ConfigurationActivation configurationActivation = (ConfigurationActivation) other;
	        // Each child pair is compared with the inherited two-argument deepEquals. Because &&
	        // stops at the first mismatch, later children are not compared once one differs.
	        result = deepEquals(this.motionActivation, configurationActivation.motionActivation) &&
	            deepEquals(this.displayActivation, configurationActivation.displayActivation) &&
	            deepEquals(this.jobDetailsActivation, configurationActivation.jobDetailsActivation) &&
	            deepEquals(this.saveAsActivation, configurationActivation.saveAsActivation);
	    }
	    return result;
	}

	@Override
	protected String getClassName()
	{
	    return "ConfigurationActivation"; //$NON-NLS-1$
	}
}
