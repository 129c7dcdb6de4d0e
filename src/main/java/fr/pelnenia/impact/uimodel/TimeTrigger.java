/*
 * Extends MotionTrigger with a double trigger step. The step is exposed through a hook-gated
 * setter and a TimeTriggerState snapshot, and the clone and deep-equality methods defer to the
 * parent class before checking the step.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.TimeTriggerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "timeTrigger", propOrder = {
    "triggerStep"
})
public class TimeTrigger
    extends MotionTrigger
{
    protected double triggerStep;
    public static final String PN_TRIGGERSTEP = "triggerStep";

    public double getTriggerStep() {
        return triggerStep;
    }

    public void setTriggerStep(double value) {
        Object oldValue = this.triggerStep;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRIGGERSTEP, oldValue, newValue, null)) {
            this.triggerStep = value;
            doAfterModelDataChange(PN_TRIGGERSTEP, oldValue, newValue, null);
        }
    }

    // The snapshot is built from triggerStep alone; no MotionTrigger field is passed to
    // TimeTriggerState here.
    protected TimeTriggerState buildState() {
        double triggerStepState = this.triggerStep;
        return new TimeTriggerState(triggerStepState);
    }

    public TimeTriggerState getState() {
        return ((TimeTriggerState) super.getState());
    }

    // Only the inherited clone is used, since the single added field is a primitive.
    public TimeTrigger deepClone() {
        return (TimeTrigger) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The parent comparison runs first, and the step is checked only when it succeeds. Because
        // the step is compared with ==, a NaN step never equals another.
        boolean result = super.deepEquals(other);
        if (result) {
            TimeTrigger timeTrigger = ((TimeTrigger) other);
            result = (this.triggerStep == timeTrigger.triggerStep);
        }
        return result;
    }

    protected String getClassName() {
        return "TimeTrigger";
    }

}
