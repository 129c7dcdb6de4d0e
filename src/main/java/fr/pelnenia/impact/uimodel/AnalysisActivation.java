/*
 * Holds an enabled flag for the analysis module together with two nested activations, one for
 * edition and one for management. The two nested activations form a tree under the inherited
 * enabled flag. Setters pass each change through the before and after hooks. buildState builds the
 * state of each child and combines them with enabled into an AnalysisActivationState. deepClone
 * copies both children for the new object, and deepEquals checks the inherited flag first and then
 * the two children in order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AnalysisActivationState;
import fr.pelnenia.impact.uimodel.state.AnalysisEditionActivationState;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for analysisActivation complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "analysisActivation", propOrder = {
    "analysisEditionActivation",
    "analysisManagementActivation"
})
public class AnalysisActivation
    extends ModuleActivation
{

    // The edition child has its own subtype, with its own state class.
    @XmlElement(required = true)
    protected AnalysisEditionActivation analysisEditionActivation;
    // The management child is a plain ModuleActivation, so its state is a ModuleActivationState.
    @XmlElement(required = true)
    protected ModuleActivation analysisManagementActivation;

    // Names this property in the before and after change calls; the text matches both the field
    // and the XML element.
    public static final String PN_ANALYSISEDITIONACTIVATION = "analysisEditionActivation";

    public static final String PN_ANALYSISMANAGEMENTACTIVATION = "analysisManagementActivation";
    
    /**
     * Gets the value of the analysisEditionActivation property.
     * 
     * @return
     *     possible object is
     *     {@link AnalysisEditionActivation }
     *     
     */
    public AnalysisEditionActivation getAnalysisEditionActivation() {
        return analysisEditionActivation;
    }

    /**
     * Sets the value of the analysisEditionActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnalysisEditionActivation }
     *     
     */
    public void setAnalysisEditionActivation(AnalysisEditionActivation value) {
    	// The old value is read before the before hook runs, so the hook sees the old and new
    	// values as a pair.
    	Object oldValue = this.analysisEditionActivation;
        Object newValue = value;
        
        // A false result from the before hook leaves the child in place and skips the after hook.
        if (doBeforeModelDataChange(PN_ANALYSISEDITIONACTIVATION, oldValue, newValue, null)) {
            this.analysisEditionActivation = value;
            doAfterModelDataChange(PN_ANALYSISEDITIONACTIVATION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the analysisManagementActivation property.
     * 
     * @return
     *     possible object is
     *     {@link ModuleActivation }
     *     
     */
    public ModuleActivation getAnalysisManagementActivation() {
        return analysisManagementActivation;
    }

    /**
     * Sets the value of the analysisManagementActivation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ModuleActivation }
     *     
     */
    public void setAnalysisManagementActivation(ModuleActivation value) {
    	Object oldValue = this.analysisManagementActivation;
        Object newValue = value;
        
        // Same guarded sequence as the edition setter: the field changes only if the before hook
        // returns true, and the after hook runs only then.
        if (doBeforeModelDataChange(PN_ANALYSISMANAGEMENTACTIVATION, oldValue, newValue, null)) {
            this.analysisManagementActivation = value;
            doAfterModelDataChange(PN_ANALYSISMANAGEMENTACTIVATION, oldValue, newValue, null);
        }
    }

    @Override
    protected AnalysisActivationState buildState() {
    	// Both children are read without a null check, so each must be set before a state is
    	// built, or a NullPointerException follows.
    	AnalysisEditionActivationState analysisEditionActivationState = this.analysisEditionActivation.getState();
    	ModuleActivationState analysisManagementActivationState = this.analysisManagementActivation.getState();
    	boolean enabledState = this.enabled;
    	
		// Arguments go in the order enabled, edition state, management state.
		return new AnalysisActivationState(enabledState, analysisEditionActivationState, analysisManagementActivationState);
    }

    @Override
    public AnalysisActivationState getState() {
        return (AnalysisActivationState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public AnalysisActivation deepClone()
    {
        // After the inherited copy, each non-null child is cloned with the new AnalysisActivation
        // passed to its deepClone.
        AnalysisActivation result = (AnalysisActivation) super.deepClone();

        if (this.analysisEditionActivation != null) result.analysisEditionActivation = (AnalysisEditionActivation) this.analysisEditionActivation.deepClone(result);
        if (this.analysisManagementActivation != null) result.analysisManagementActivation = (ModuleActivation) this.analysisManagementActivation.deepClone(result);

        return result;
    }

    /**
     * Compare the current object with another object.
     * 
     */
    @SuppressWarnings("unused")
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        // The children are compared only once the inherited comparison has passed, and && stops at
        // the first child that differs.
        boolean result = super.deepEquals(other);

        if (result) {
            AnalysisActivation that = (AnalysisActivation) other;
            result = this.deepEquals(this.analysisEditionActivation, that.analysisEditionActivation) &&
            		 this.deepEquals(this.analysisManagementActivation, that.analysisManagementActivation);
        }

        return result;
    }

    @Override
    protected String getClassName() { return "AnalysisActivation"; }
}
