/*
 * Groups the three references a motion points at (specimen, group and map acquisition transducer)
 * into one JAXB-bound object whose XML elements are all marked required. Setters go through the
 * inherited before and after change hooks, the before hook deciding whether the assignment
 * happens. buildState combines the states of the three references into one MotionReferencesState,
 * deepClone copies each reference with the new object as parent, and deepEquals compares them one
 * by one.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.GroupReferenceState;
import fr.pelnenia.impact.uimodel.state.MapAcquisitionTransducerReferenceState;
import fr.pelnenia.impact.uimodel.state.MotionReferencesState;
import fr.pelnenia.impact.uimodel.state.SpecimenReferenceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the three child elements when the object is written to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "motionReferences", propOrder = {
    "specimenReference",
    "groupReference",
    "mapTransducerReference"
})
public class MotionReferences
    extends Pojo
{

    @XmlElement(required = true)
    protected SpecimenReference specimenReference;
    @XmlElement(required = true)
    protected GroupReference groupReference;
    @XmlElement(required = true)
    protected MapAcquisitionTransducerReference mapTransducerReference;

    // Property names passed to the change hooks so listeners can tell which of the three
    // references changed.
    public static final String PN_SPECIMENREFERENCE = "specimenReference";
    public static final String PN_GROUPREFERENCE = "groupReference";
    public static final String PN_MAPTRANSDUCERREFERENCE = "mapTransducerReference";

    public SpecimenReference getSpecimenReference() {
        return specimenReference;
    }

    public void setSpecimenReference(SpecimenReference value) {
        Object oldValue = this.specimenReference;
        Object newValue = value;
        // Old and new values go to the hook before assignment, so a hook can inspect or refuse the
        // change; on refusal nothing is written and the after-hook is skipped.
        if (doBeforeModelDataChange(PN_SPECIMENREFERENCE, oldValue, newValue, null)) {
            this.specimenReference = value;
            doAfterModelDataChange(PN_SPECIMENREFERENCE, oldValue, newValue, null);
        }
    }

    public GroupReference getGroupReference() {
        return groupReference;
    }

    public void setGroupReference(GroupReference value) {
        Object oldValue = this.groupReference;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GROUPREFERENCE, oldValue, newValue, null)) {
            this.groupReference = value;
            doAfterModelDataChange(PN_GROUPREFERENCE, oldValue, newValue, null);
        }
    }

    public MapAcquisitionTransducerReference getMapTransducerReference() {
        return mapTransducerReference;
    }

    public void setMapTransducerReference(MapAcquisitionTransducerReference value) {
        Object oldValue = this.mapTransducerReference;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MAPTRANSDUCERREFERENCE, oldValue, newValue, null)) {
            this.mapTransducerReference = value;
            doAfterModelDataChange(PN_MAPTRANSDUCERREFERENCE, oldValue, newValue, null);
        }
    }


    protected MotionReferencesState buildState() {
        // All three references are dereferenced directly, so each must be non-null when a state is
        // built; a missing one throws NullPointerException.
        SpecimenReferenceState specimenReferenceState = this.specimenReference.getState();
        GroupReferenceState groupReferenceState = this.groupReference.getState();
        MapAcquisitionTransducerReferenceState mapTransducerReferenceState = this.mapTransducerReference.getState();
        return new MotionReferencesState(specimenReferenceState, groupReferenceState, mapTransducerReferenceState);
    }

    public MotionReferencesState getState() {
        return ((MotionReferencesState) super.getState());
    }

    public MotionReferences deepClone() {
        MotionReferences result = ((MotionReferences) super.deepClone());
        // Passing result as parent makes each copied reference belong to the clone rather than to
        // this object; null references are skipped.
        if (this.specimenReference!= null) {
            result.specimenReference = ((SpecimenReference) this.specimenReference.deepClone(result));
        }
        if (this.groupReference!= null) {
            result.groupReference = ((GroupReference) this.groupReference.deepClone(result));
        }
        if (this.mapTransducerReference!= null) {
            result.mapTransducerReference = ((MapAcquisitionTransducerReference) this.mapTransducerReference.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Null and objects of any other class, subclasses included, are unequal before any field
        // is read.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            MotionReferences motionReferences = ((MotionReferences) other);
            // The chain stops at the first false; with equal specimen and group references but
            // different transducer references, the result turns false only on the third
            // comparison.
            result = result&&deepEquals(this.specimenReference, motionReferences.specimenReference);
            result = result&&deepEquals(this.groupReference, motionReferences.groupReference);
            result = result&&deepEquals(this.mapTransducerReference, motionReferences.mapTransducerReference);
        }
        return result;
    }

	protected String getClassName() {
		return "MotionReferences";
	}

}
