/*
 * Base action type with no fields of its own: it builds an empty ActionState, copies itself
 * through the inherited deepClone, and is equal to another object only when the classes match
 * exactly and the inherited comparison agrees.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ActionState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for action complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "action")
@XmlSeeAlso({
    // Lets JAXB know the ActionReset subtype whenever it binds Action, so a reset can be read and
    // written where an Action is expected.
    ActionReset.class
})
public class Action
    extends Pojo
{


    @Override
    protected ActionState buildState() {
    	
		// No fields feed this state, so every Action yields an equivalent empty ActionState.
		ActionState result = new ActionState();

    	return result;
    }

    @Override
    public ActionState getState() {
        return (ActionState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public Action deepClone()
    {
        Action result = (Action) super.deepClone();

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
        
        // getClass() is used instead of instanceof, so an Action never equals an ActionReset, even
        // when their inherited data match.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        boolean result = super.deepEquals(other);

        return result;
    }

    protected String getClassName() { return "Action"; }
}
