/*
 * Edition-level activation that adds no fields to ModuleActivation. Its state holds only the
 * inherited enabled flag, and cloning and equality rest entirely on the inherited logic after an
 * exact class check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AnalysisEditionActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for analysisEditionActivation complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "analysisEditionActivation")
public class AnalysisEditionActivation
    extends ModuleActivation
{


    @Override
    protected AnalysisEditionActivationState buildState() {
    	
    	// The enabled flag comes from ModuleActivation and is the only value in this state.
    	boolean enabledState = this.enabled;
    	
		return new AnalysisEditionActivationState(enabledState);
    }

    @Override
    public AnalysisEditionActivationState getState() {
        return (AnalysisEditionActivationState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public AnalysisEditionActivation deepClone()
    {
        // Nothing is copied beyond the inherited clone, because this type adds no fields.
        AnalysisEditionActivation result = (AnalysisEditionActivation) super.deepClone();

        return result;
    }

    /**
     * Compare the current object with another object.
     * 
     */
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        
        // getClass() is used instead of instanceof, so an edition activation never equals a plain
        // ModuleActivation, even with the same enabled flag.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        boolean result = super.deepEquals(other);

        return result;
    }

    @Override
    protected String getClassName() { return "AnalysisEditionActivation"; }
}
