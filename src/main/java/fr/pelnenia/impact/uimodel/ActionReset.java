/*
 * Action that carries one integer index, axeCodeurIdx. The setter boxes the old and new values for
 * the before and after change calls, buildState wraps the index in an ActionResetState, and
 * deepEquals adds a direct integer comparison to the checks inherited from Action.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ActionResetState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for actionReset complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionReset", propOrder = {
    "axeCodeurIdx"
})
public class ActionReset
    extends Action
{

    // Defaults to 0 until it is set or read from XML.
    protected int axeCodeurIdx;

    public static final String PN_AXECODEURIDX = "axeCodeurIdx";
    
    /**
     * Gets the value of the axeCodeurIdx property.
     * 
     */
    public int getAxeCodeurIdx() {
        return axeCodeurIdx;
    }

    /**
     * Sets the value of the axeCodeurIdx property.
     * 
     */
    public void setAxeCodeurIdx(int value) {
    	// The ints are boxed to Integer so the Object-typed change hooks can receive them.
    	Object oldValue = this.axeCodeurIdx;
        Object newValue = value;
        
        // If the before hook returns false the index keeps its old value and the after hook is
        // skipped.
        if (doBeforeModelDataChange(PN_AXECODEURIDX, oldValue, newValue, null)) {
            this.axeCodeurIdx = value;
            doAfterModelDataChange(PN_AXECODEURIDX, oldValue, newValue, null);
        }
    }

    @Override
    protected ActionResetState buildState() {
    	int axeCodeurIdxState = this.axeCodeurIdx;
    	
		return new ActionResetState(axeCodeurIdxState);
    }

    @Override
    public ActionResetState getState() {
        return (ActionResetState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public ActionReset deepClone()
    {
        // No extra copy step follows the inherited clone, because the only field is a primitive.
        ActionReset result = (ActionReset) super.deepClone();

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

        boolean result = super.deepEquals(other);

        if (result) {
            ActionReset that = (ActionReset) other;
            // A plain == check suffices for the int index; it runs only after the exact class
            // check and the inherited comparison both pass.
            result = this.axeCodeurIdx == that.axeCodeurIdx;
        }

        return result;
    }

    @Override
    protected String getClassName() { return "ActionReset"; }
}
