/*
 * Models a motion step: an Etape holding a list of time delays, a MotionReferences and a
 * MotionTrajectory, bound to XML through JAXB in that element order. Each setter passes the change
 * to doBeforeModelDataChange, which can veto it, and calls doAfterModelDataChange only once the
 * field is assigned. buildState, deepClone and deepEquals each walk the same three children, so
 * snapshots, copies and comparisons reach the nested objects.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.MotionReferencesState;
import fr.pelnenia.impact.uimodel.state.MotionState;
import fr.pelnenia.impact.uimodel.state.MotionTrajectoryState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, so unmarshalling fills them without
 * going through the setters or their change hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "motion", propOrder = {
    "timeDelay",
    "references",
    "trajectory"
})
public class Motion
    extends Etape
{

    @XmlElement(type = Double.class)
    protected List<Double> timeDelay = new ObservableListImpact();
    @XmlElement(required = true)
    protected MotionReferences references;
    @XmlElement(required = true)
    protected MotionTrajectory trajectory;

    public static final String PN_TIMEDELAY = "timeDelay";
    public static final String PN_REFERENCES = "references";
    public static final String PN_TRAJECTORY = "trajectory";

    public Motion() {
        // The field initializer has already run here, so the list is non-null on a new instance,
        // and initParent ties it to this Motion.
        if (timeDelay!= null) {
            ((ObservableListImpact) timeDelay).initParent(this);
        }
    }

    public List<Double> getTimeDelay() {
        if (timeDelay == null) {
            timeDelay = new ObservableListImpact();
        }
        return this.timeDelay;
    }


    public MotionReferences getReferences() {
        return references;
    }

    public void setReferences(MotionReferences value) {
        Object oldValue = this.references;
        Object newValue = value;
        // A false return vetoes the change: the field keeps its old value and the after-hook is
        // not called.
        if (doBeforeModelDataChange(PN_REFERENCES, oldValue, newValue, null)) {
            this.references = value;
            doAfterModelDataChange(PN_REFERENCES, oldValue, newValue, null);
        }
    }



    public MotionTrajectory getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(MotionTrajectory value) {
        Object oldValue = this.trajectory;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRAJECTORY, oldValue, newValue, null)) {
            this.trajectory = value;
            doAfterModelDataChange(PN_TRAJECTORY, oldValue, newValue, null);
        }
    }


    protected MotionState buildState() {
        // Reads every child without null checks, so references and trajectory must be set before a
        // state is built, or a NullPointerException is thrown.
        List<java.lang.Double> timeDelayState = ((ObservableListImpact) this.timeDelay).getState();
        MotionReferencesState referencesState = this.references.getState();
        MotionTrajectoryState trajectoryState = this.trajectory.getState();
        EnumEtatEtape etatState = this.etat;
        return new MotionState(etatState, timeDelayState, referencesState, trajectoryState);
    }

    public MotionState getState() {
        return ((MotionState) super.getState());
    }

    public Motion deepClone() {
        Motion result = ((Motion) super.deepClone());
        // Each non-null child is replaced by a copy made with the clone as its parent; a null
        // child is left as super.deepClone produced it.
        if (this.timeDelay!= null) {
            result.timeDelay = ((ObservableListImpact) this.timeDelay).deepClone(result);
        }
        if (this.references!= null) {
            result.references = ((MotionReferences) this.references.deepClone(result));
        }
        if (this.trajectory!= null) {
            result.trajectory = ((MotionTrajectory) this.trajectory.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain Motion even
        // when every field matches.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            Motion motion = ((Motion) other);
            result = result&&deepEquals(this.timeDelay, motion.timeDelay);
            result = result&&deepEquals(this.references, motion.references);
            result = result&&deepEquals(this.trajectory, motion.trajectory);
        }
        return result;
    }

	protected String getClassName() {
		return "Motion";
	}

}
