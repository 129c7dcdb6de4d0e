package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigurationActivationState.java
 * Class definition for a ConfigurationActivationState
 */
public class ConfigurationActivationState extends ModuleActivationState {
    
    /** Motion activation state */
    public final ModuleActivationState motionActivation;
    /** Display activation state */
    public final ModuleActivationState displayActivation;
    /** Job details activation state */
    public final JobDetailsActivationState jobDetailsActivation;
    /** SaveAs activation state */
    public final ModuleActivationState saveAsActivation;
    
    /**
     * The activation flag goes to ModuleActivationState, so this object is itself a module state
     * as well as a container. Three of the four nested states share the type
     * ModuleActivationState, so swapping the motion, display or saveAs arguments compiles
     * silently. None is checked for null, and the getters return the stored objects themselves.
     */
    public ConfigurationActivationState(boolean activation, 
            ModuleActivationState motionActivation,
            ModuleActivationState displayActivation,
            JobDetailsActivationState jobDetailsActivation,
            ModuleActivationState saveAsActivation) { 
        super(activation);
        this.motionActivation = motionActivation;
        this.displayActivation = displayActivation;
        this.jobDetailsActivation = jobDetailsActivation;
        this.saveAsActivation = saveAsActivation;
    }

    /**
     * Get the Motion activation state
     * @return the Motion activation state
     */
    public final ModuleActivationState getMotionActivation() {
        return this.motionActivation;
    }

    /**
     * Get the Display activation state
     * @return the Display activation state
     */
    public final ModuleActivationState getDisplayActivation() {
        return this.displayActivation;
    }

    /**
     * Get the Job details activation state
     * @return the Job details activation state
     */
    public final JobDetailsActivationState getJobDetailsActivation() {
        return this.jobDetailsActivation;
    }

    /**
     * Get the SaveAs activation state
     * @return the SaveAs activation state
     */
    public final ModuleActivationState getSaveAsActivation() {
        return this.saveAsActivation;
    }
}
