/*
 * A MotionTrigger with no fields of its own, so its snapshot is an empty ContinuousTriggerState.
 * getState and deepClone only narrow the inherited results to this type, and deepEquals adds an
 * exact class check before the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ContinuousTriggerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="continuousTrigger")
public class ContinuousTrigger extends MotionTrigger
{


	@Override
	protected ContinuousTriggerState buildState()
	{
	     ContinuousTriggerState result = new ContinuousTriggerState();

	     return result;
	}

	@Override
	public ContinuousTriggerState getState()
	{
	    return (ContinuousTriggerState) super.getState();
	}

	@Override
	public ContinuousTrigger deepClone()
	{
	    ContinuousTrigger result = (ContinuousTrigger) super.deepClone();

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    if (other == null || getClass() != other.getClass())
	    return false;

	    return super.deepEquals(other);
	}

	@Override
	protected String getClassName()
	{
	    // Literal name returned to the base class. The NON-NLS marker tells Eclipse string
	    // externalization not to flag this string for translation.
	    return "ContinuousTrigger"; //$NON-NLS-1$
	}
}
