/*
 * Models one JAXB-bound settings object made of a flag, two enum choices, a nested SoundpathRange
 * and Threshold, and an integer index, serialized in the propOrder sequence above. Every setter
 * runs the same guarded write: it hands the property name and the boxed old and new values to
 * doBeforeModelDataChange, assigns only when that returns true, then calls doAfterModelDataChange.
 * buildState copies the fields into a TofdStraighteningState and takes the nested objects' own
 * states, while deepClone and deepEquals recurse into the same nested objects.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SoundpathRangeState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.TofdStraighteningState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tofdStraightening complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tofdStraightening", propOrder = {
        "activated",
        "type",
        "detectionMode",
        "range",
        "threshold",
        "scanIndexRef"
})
public class TofdStraightening extends Pojo {

    // Not marked required, and as a primitive it reads false until it is set or unmarshalled.
    protected boolean activated;
    // Required in the schema and declared as an xs:string, so the enum is written as text rather
    // than as a nested element.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTofdStraighteningType type;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumModeDetection detectionMode;
    // Nested model object: buildState, deepClone and deepEquals all descend into it rather than
    // treating it as a plain value.
    @XmlElement(required = true)
    protected SoundpathRange range;
    @XmlElement(required = true)
    protected Threshold threshold;
    // Reads 0 when never set; unlike the object fields it carries no required flag.
    protected int scanIndexRef;

    /**
     * Gets the value of the activated property.
     *
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * Sets the value of the activated property.
     *
     */
    public void setActivated(boolean value) {
        // The boolean is boxed so the generic change hooks receive Objects; for example,
        // setActivated(true) on a fresh object passes false and then true.
        Object oldValue = this.activated;
        Object newValue = value;
        // Both the write and the after-hook depend on this check; if it returns false the field
        // keeps its old value and no after-call is made.
        if (doBeforeModelDataChange("activated", oldValue, newValue, null)) {
            this.activated = value;
            // Runs only once the field holds the new value, so anything it reaches that reads the
            // getter sees the update.
            doAfterModelDataChange("activated", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the type property.
     *
     */
    public EnumTofdStraighteningType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     */
    public void setType(EnumTofdStraighteningType value) {
        Object oldValue = this.type;
        Object newValue = value;
        if (doBeforeModelDataChange("type", oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange("type", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the detectionMode property.
     *
     */
    public EnumModeDetection getDetectionMode() {
        return detectionMode;
    }

    /**
     * Sets the value of the detectionMode property.
     *
     */
    public void setDetectionMode(EnumModeDetection value) {
        Object oldValue = this.detectionMode;
        Object newValue = value;
        if (doBeforeModelDataChange("detectionMode", oldValue, newValue, null)) {
            this.detectionMode = value;
            doAfterModelDataChange("detectionMode", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the range property.
     *
     */
    public SoundpathRange getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     *
     */
    public void setRange(SoundpathRange value) {
        Object oldValue = this.range;
        Object newValue = value;
        if (doBeforeModelDataChange("range", oldValue, newValue, null)) {
            // Stores the reference passed in without copying it, so the caller and this object
            // share the same SoundpathRange afterwards.
            this.range = value;
            doAfterModelDataChange("range", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the threshold property.
     *
     */
    public Threshold getThreshold() {
        return threshold;
    }

    /**
     * Sets the value of the threshold property.
     *
     */
    public void setThreshold(Threshold value) {
        Object oldValue = this.threshold;
        Object newValue = value;
        if (doBeforeModelDataChange("threshold", oldValue, newValue, null)) {
            this.threshold = value;
            doAfterModelDataChange("threshold", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the scanIndexRef property.
     *
     */
    public int getScanIndexRef() {
        return scanIndexRef;
    }

    /**
     * Sets the value of the scanIndexRef property.
     *
     */
    public void setScanIndexRef(int value) {
        Object oldValue = this.scanIndexRef;
        Object newValue = value;
        if (doBeforeModelDataChange("scanIndexRef", oldValue, newValue, null)) {
            this.scanIndexRef = value;
            doAfterModelDataChange("scanIndexRef", oldValue, newValue, null);
        }
    }

    @Override
    protected TofdStraighteningState buildState() {
        boolean activatedState = this.activated;
        EnumTofdStraighteningType typeState = this.type;
        EnumModeDetection detectionModeState = this.detectionMode;
        // getState is called on range and threshold without a null check, so both must be set
        // before a state is built; deepClone, by contrast, tests them for null first.
        SoundpathRangeState rangeState = this.range.getState();
        ThresholdState thresholdState = this.threshold.getState();
        int scanIndexRefState = this.scanIndexRef;
        // Constructor arguments follow the propOrder sequence, so a new field has to be added to
        // the field list, propOrder and this call together.
        return new TofdStraighteningState(activatedState, typeState, detectionModeState, rangeState, thresholdState, scanIndexRefState);
    }

    @Override
    public TofdStraighteningState getState() {
        // The cast succeeds as long as the inherited getState returns the object produced by
        // buildState above.
        return (TofdStraighteningState) super.getState();
    }

    @Override
    public TofdStraightening deepClone() {
        TofdStraightening result = (TofdStraightening) super.deepClone();
        // Enum references are copied as they are, because each enum constant is a single shared
        // instance; when a field is null it is skipped, and the clone keeps whatever the inherited
        // copy holds.
        if (this.type != null) {
            result.type = this.type;
        }
        if (this.detectionMode != null) {
            result.detectionMode = this.detectionMode;
        }
        if (this.range != null) {
            // Passes the new copy, not this object, into the nested deepClone.
            result.range = (SoundpathRange) this.range.deepClone(result);
        }
        if (this.threshold != null) {
            result.threshold = (Threshold) this.threshold.deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // The same reference is equal at once, without walking the fields.
        if (other == this)
            return true;
        // Requires the exact runtime class, so an instance of a subclass never equals a plain
        // TofdStraightening.
        if ((other == null) || (this.getClass() != other.getClass()))
            return false;
        // Inherited state is compared first; the field checks below run only if it matches.
        boolean result = super.deepEquals(other);
        if (result) {
            TofdStraightening tofdStraightening = (TofdStraightening) other;
            // Primitives are compared with ==, while enums and nested objects go through the
            // two-argument deepEquals helper; the && chain stops at the first mismatch.
            result = ((((((this.activated == tofdStraightening.activated) && this.deepEquals(this.type, tofdStraightening.type)) && this.deepEquals(this.detectionMode, tofdStraightening.detectionMode)) && this.deepEquals(this.range, tofdStraightening.range)) && this.deepEquals(this.threshold, tofdStraightening.threshold)) && (this.scanIndexRef == tofdStraightening.scanIndexRef));
        }
        return result;
    }

    protected String getClassName() {
        // Returned as a literal rather than taken from getClass, so a subclass reports this name
        // unless it overrides the method.
        return "TofdStraightening";
    }

    /**
     * Generated property names.
     */
    public static final String PN_ACTIVATED = "activated";
    // Each constant equals the name its setter passes to the change hooks; for example, PN_TYPE
    // and setType both use "type".
    public static final String PN_TYPE = "type";
    public static final String PN_DETECTIONMODE = "detectionMode";
    public static final String PN_RANGE = "range";
    public static final String PN_THRESHOLD = "threshold";
    public static final String PN_SCANINDEXREF = "scanIndexRef";

}
