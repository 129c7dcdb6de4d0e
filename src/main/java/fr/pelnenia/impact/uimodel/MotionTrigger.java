/*
 * Abstract base for motion triggers, with no fields of its own, so its state is an empty
 * MotionTriggerState.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.MotionTriggerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso names TimeTrigger, AxisTrigger and ContinuousTrigger so JAXB can bind those concrete
 * types wherever a MotionTrigger is expected.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "motionTrigger")
@XmlSeeAlso({
    TimeTrigger.class,
    AxisTrigger.class,
    ContinuousTrigger.class
})
public abstract class MotionTrigger
    extends Pojo
{


    public MotionTrigger() {
    }

    protected MotionTriggerState buildState() {
        return new MotionTriggerState();
    }

    public MotionTriggerState getState() {
        return ((MotionTriggerState) super.getState());
    }

    public MotionTrigger deepClone() {
        return (MotionTrigger) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Different concrete triggers never compare equal, for example a TimeTrigger and an
        // AxisTrigger.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

	protected String getClassName() {
		return "MotionTrigger";
	}

}
