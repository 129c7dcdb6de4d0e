/*
 * Describes how a motion moves: flags for automatic mode and automatic stop, an orientation, a
 * list of axes, a first and second axis, and a trigger whose concrete type is a MotionTrigger
 * subclass. Changes to single fields go through the veto-capable before hook and the after hook,
 * while the axis list is an ObservableListImpact linked to this object in the constructor.
 * buildState gathers primitives, the enum and each child's state into a MotionTrajectoryState, and
 * deepClone and deepEquals follow the same fields so nested axes and the trigger are copied and
 * compared too.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.MotionTrajectoryState;
import fr.pelnenia.impact.uimodel.state.MotionTriggerState;
import fr.pelnenia.impact.uimodel.state.TrajectoryAxisState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "motionTrajectory", propOrder = {
    "auto",
    "orientation",
    "autoStop",
    "axis",
    "firstAxis",
    "secondAxis",
    "trigger"
})
public class MotionTrajectory
    extends Pojo
{

    // Primitive booleans default to false and can never be null, unlike the object fields below.
    protected boolean auto;
    // Writes the orientation enum as an XML string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumOrientation orientation;
    protected boolean autoStop;
    // required marks the axis elements as mandatory in the schema; the list starts as an
    // ObservableListImpact so the constructor can parent it.
    @XmlElement(required = true)
    protected List<TrajectoryAxis> axis = new ObservableListImpact();
    @XmlElement(required = true)
    protected TrajectoryAxis firstAxis;
    @XmlElement(required = true)
    protected TrajectoryAxis secondAxis;
    @XmlElement(required = true)
    protected MotionTrigger trigger;

    public static final String PN_AUTO = "auto";
    public static final String PN_ORIENTATION = "orientation";
    public static final String PN_AUTOSTOP = "autoStop";
    public static final String PN_AXIS = "axis";
    public static final String PN_FIRSTAXIS = "firstAxis";
    public static final String PN_SECONDAXIS = "secondAxis";
    public static final String PN_TRIGGER = "trigger";

    public MotionTrajectory() {
        if (axis!= null) {
            ((ObservableListImpact) axis).initParent(this);
        }
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean value) {
        // Boxing lets the boolean go through the Object-typed hooks; nothing compares old and new
        // first, so setting the current value still runs both hooks.
        Object oldValue = this.auto;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTO, oldValue, newValue, null)) {
            this.auto = value;
            doAfterModelDataChange(PN_AUTO, oldValue, newValue, null);
        }
    }

    public EnumOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(EnumOrientation value) {
        Object oldValue = this.orientation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ORIENTATION, oldValue, newValue, null)) {
            this.orientation = value;
            doAfterModelDataChange(PN_ORIENTATION, oldValue, newValue, null);
        }
    }

    public boolean isAutoStop() {
        return autoStop;
    }

    public void setAutoStop(boolean value) {
        Object oldValue = this.autoStop;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_AUTOSTOP, oldValue, newValue, null)) {
            this.autoStop = value;
            doAfterModelDataChange(PN_AUTOSTOP, oldValue, newValue, null);
        }
    }

    public List<TrajectoryAxis> getAxis() {
        // Recreates the list if it was nulled, so the getter never returns null.
        if (axis == null) {
            axis = new ObservableListImpact();
        }
        return this.axis;
    }

    public TrajectoryAxis getFirstAxis() {
        return firstAxis;
    }

    public void setFirstAxis(TrajectoryAxis value) {
        Object oldValue = this.firstAxis;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_FIRSTAXIS, oldValue, newValue, null)) {
            this.firstAxis = value;
            doAfterModelDataChange(PN_FIRSTAXIS, oldValue, newValue, null);
        }
    }

    public TrajectoryAxis getSecondAxis() {
        return secondAxis;
    }

    public void setSecondAxis(TrajectoryAxis value) {
        Object oldValue = this.secondAxis;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SECONDAXIS, oldValue, newValue, null)) {
            this.secondAxis = value;
            doAfterModelDataChange(PN_SECONDAXIS, oldValue, newValue, null);
        }
    }

    public MotionTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(MotionTrigger value) {
        Object oldValue = this.trigger;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRIGGER, oldValue, newValue, null)) {
            this.trigger = value;
            doAfterModelDataChange(PN_TRIGGER, oldValue, newValue, null);
        }
    }


    protected MotionTrajectoryState buildState() {
        boolean autoState = this.auto;
        // orientation is copied as is and may be null, whereas firstAxis, secondAxis and trigger
        // are dereferenced and must be set, or NullPointerException is thrown.
        EnumOrientation orientationState = this.orientation;
        boolean autoStopState = this.autoStop;
        // The cast requires axis to be an ObservableListImpact, which holds for the list set by
        // the initializer or by getAxis.
        List<TrajectoryAxisState> axisState = ((ObservableListImpact) this.axis).getState();
        TrajectoryAxisState firstAxisState = this.firstAxis.getState();
        TrajectoryAxisState secondAxisState = this.secondAxis.getState();
        MotionTriggerState triggerState = this.trigger.getState();
        return new MotionTrajectoryState(autoState, orientationState, autoStopState, axisState, firstAxisState, secondAxisState, triggerState);
    }

    public MotionTrajectoryState getState() {
        return ((MotionTrajectoryState) super.getState());
    }

    public MotionTrajectory deepClone() {
        MotionTrajectory result = ((MotionTrajectory) super.deepClone());
        // Enum constants are shared, so the reference is copied rather than cloned; the check only
        // avoids writing null over what super.deepClone set.
        if (this.orientation!= null) {
            result.orientation = this.orientation;
        }
        if (this.axis!= null) {
            result.axis = ((ObservableListImpact) this.axis).deepClone(result);
        }
        if (this.firstAxis!= null) {
            result.firstAxis = ((TrajectoryAxis) this.firstAxis.deepClone(result));
        }
        if (this.secondAxis!= null) {
            result.secondAxis = ((TrajectoryAxis) this.secondAxis.deepClone(result));
        }
        if (this.trigger!= null) {
            // The trigger copy is cast back to MotionTrigger and takes the clone as parent, like
            // the two axes.
            result.trigger = ((MotionTrigger) this.trigger.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            MotionTrajectory motionTrajectory = ((MotionTrajectory) other);
            // Booleans are compared with ==, while the enum, the list and the nested objects use
            // the two-argument deepEquals.
            result = result&&(this.auto == motionTrajectory.auto);
            result = result&&deepEquals(this.orientation, motionTrajectory.orientation);
            result = result&&(this.autoStop == motionTrajectory.autoStop);
            result = result&&deepEquals(this.axis, motionTrajectory.axis);
            result = result&&deepEquals(this.firstAxis, motionTrajectory.firstAxis);
            result = result&&deepEquals(this.secondAxis, motionTrajectory.secondAxis);
            result = result&&deepEquals(this.trigger, motionTrajectory.trigger);
        }
        return result;
    }

	protected String getClassName() {
		return "MotionTrajectory";
	}

}
