/*
 * Holds one JAXB-bound configuration record with fourteen properties: three ints, three doubles
 * (start, width, lateralTime), five enum choices, a flag, and three nested model objects
 * (TofdCalibration, TofdStraightening, Threshold). Each setter boxes the old and new values and
 * asks doBeforeModelDataChange for permission. It writes the field only if that returns true, then
 * calls doAfterModelDataChange with the same name and values. buildState gathers every field into
 * a TofdToolsState and asks each nested object for its own state, so the TofdStraightening inside
 * contributes a TofdStraighteningState. deepClone and deepEquals walk the same three nested
 * objects, while enums and primitives are copied or compared directly.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.TofdCalibrationState;
import fr.pelnenia.impact.uimodel.state.TofdStraighteningState;
import fr.pelnenia.impact.uimodel.state.TofdToolsState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tofdTools complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tofdTools", propOrder = {
        "salvoId",
        "gateId",
        "mode",
        "calibration",
        "straightening",
        "tofdUnit",
        "activated",
        "ascanIndexRef",
        "start",
        "width",
        "threshold",
        "detectionType",
        "lateralTime",
        "tofdToolType"
})
public class TofdTools extends Pojo {

    // Not marked required; as an int it reads 0 until it is set or unmarshalled.
    protected int salvoId;
    protected int gateId;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTofdToolMode mode;
    // Nested model object: buildState reads its state and deepClone copies it recursively, so it
    // must be non-null before a state is built.
    @XmlElement(required = true)
    protected TofdCalibration calibration;
    @XmlElement(required = true)
    protected TofdStraightening straightening;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTofdUnit tofdUnit;
    protected boolean activated;
    protected int ascanIndexRef;
    // start, width and lateralTime are plain doubles with no range check here, so negative or NaN
    // values are stored as given.
    protected double start;
    protected double width;
    @XmlElement(required = true)
    protected Threshold threshold;
    // Uses the same enum type as TofdStraightening's detectionMode, though the property is named
    // detectionType here.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumModeDetection detectionType;
    protected double lateralTime;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTofdToolType tofdToolType;

    /**
     * Gets the value of the salvoId property.
     *
     */
    public int getSalvoId() {
        return salvoId;
    }

    /**
     * Sets the value of the salvoId property.
     *
     */
    public void setSalvoId(int value) {
        // Boxing turns the int into an Integer; for example, setSalvoId(3) on a fresh object
        // passes 0 and 3 to both hooks.
        Object oldValue = this.salvoId;
        Object newValue = value;
        // When this returns false the field keeps its old value and doAfterModelDataChange is
        // skipped.
        if (doBeforeModelDataChange("salvoId", oldValue, newValue, null)) {
            this.salvoId = value;
            doAfterModelDataChange("salvoId", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gateId property.
     *
     */
    public int getGateId() {
        return gateId;
    }

    /**
     * Sets the value of the gateId property.
     *
     */
    public void setGateId(int value) {
        Object oldValue = this.gateId;
        Object newValue = value;
        if (doBeforeModelDataChange("gateId", oldValue, newValue, null)) {
            this.gateId = value;
            doAfterModelDataChange("gateId", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the mode property.
     *
     */
    public EnumTofdToolMode getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     *
     */
    public void setMode(EnumTofdToolMode value) {
        Object oldValue = this.mode;
        Object newValue = value;
        if (doBeforeModelDataChange("mode", oldValue, newValue, null)) {
            this.mode = value;
            doAfterModelDataChange("mode", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the calibration property.
     *
     */
    public TofdCalibration getCalibration() {
        return calibration;
    }

    /**
     * Sets the value of the calibration property.
     *
     */
    public void setCalibration(TofdCalibration value) {
        Object oldValue = this.calibration;
        Object newValue = value;
        if (doBeforeModelDataChange("calibration", oldValue, newValue, null)) {
            this.calibration = value;
            doAfterModelDataChange("calibration", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the straightening property.
     *
     */
    public TofdStraightening getStraightening() {
        return straightening;
    }

    /**
     * Sets the value of the straightening property.
     *
     */
    public void setStraightening(TofdStraightening value) {
        Object oldValue = this.straightening;
        Object newValue = value;
        if (doBeforeModelDataChange("straightening", oldValue, newValue, null)) {
            // Stores the given TofdStraightening by reference, so the caller's object and the one
            // held here are the same instance; later setter calls on it go through that object's
            // own hooks, not this one's.
            this.straightening = value;
            doAfterModelDataChange("straightening", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofdUnit property.
     *
     */
    public EnumTofdUnit getTofdUnit() {
        return tofdUnit;
    }

    /**
     * Sets the value of the tofdUnit property.
     *
     */
    public void setTofdUnit(EnumTofdUnit value) {
        Object oldValue = this.tofdUnit;
        Object newValue = value;
        if (doBeforeModelDataChange("tofdUnit", oldValue, newValue, null)) {
            this.tofdUnit = value;
            doAfterModelDataChange("tofdUnit", oldValue, newValue, null);
        }
    }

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
        Object oldValue = this.activated;
        Object newValue = value;
        if (doBeforeModelDataChange("activated", oldValue, newValue, null)) {
            this.activated = value;
            doAfterModelDataChange("activated", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the ascanIndexRef property.
     *
     */
    public int getAscanIndexRef() {
        return ascanIndexRef;
    }

    /**
     * Sets the value of the ascanIndexRef property.
     *
     */
    public void setAscanIndexRef(int value) {
        Object oldValue = this.ascanIndexRef;
        Object newValue = value;
        if (doBeforeModelDataChange("ascanIndexRef", oldValue, newValue, null)) {
            this.ascanIndexRef = value;
            doAfterModelDataChange("ascanIndexRef", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the start property.
     *
     */
    public double getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     *
     */
    public void setStart(double value) {
        // The double is boxed to a Double; setStart(2.5) on a fresh object passes 0.0 and 2.5.
        Object oldValue = this.start;
        Object newValue = value;
        // No equality test happens before this call, so setting the same value again still reaches
        // the hook; any filtering is left to doBeforeModelDataChange.
        if (doBeforeModelDataChange("start", oldValue, newValue, null)) {
            this.start = value;
            doAfterModelDataChange("start", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the width property.
     *
     */
    public double getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     *
     */
    public void setWidth(double value) {
        Object oldValue = this.width;
        Object newValue = value;
        if (doBeforeModelDataChange("width", oldValue, newValue, null)) {
            this.width = value;
            doAfterModelDataChange("width", oldValue, newValue, null);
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
     * Gets the value of the detectionType property.
     *
     */
    public EnumModeDetection getDetectionType() {
        return detectionType;
    }

    /**
     * Sets the value of the detectionType property.
     *
     */
    public void setDetectionType(EnumModeDetection value) {
        Object oldValue = this.detectionType;
        Object newValue = value;
        if (doBeforeModelDataChange("detectionType", oldValue, newValue, null)) {
            this.detectionType = value;
            doAfterModelDataChange("detectionType", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the lateralTime property.
     *
     */
    public double getLateralTime() {
        return lateralTime;
    }

    /**
     * Sets the value of the lateralTime property.
     *
     */
    public void setLateralTime(double value) {
        Object oldValue = this.lateralTime;
        Object newValue = value;
        if (doBeforeModelDataChange("lateralTime", oldValue, newValue, null)) {
            this.lateralTime = value;
            doAfterModelDataChange("lateralTime", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the tofdToolType property.
     *
     */
    public EnumTofdToolType getTofdToolType() {
        return tofdToolType;
    }

    /**
     * Sets the value of the tofdToolType property.
     *
     */
    public void setTofdToolType(EnumTofdToolType value) {
        Object oldValue = this.tofdToolType;
        Object newValue = value;
        if (doBeforeModelDataChange("tofdToolType", oldValue, newValue, null)) {
            this.tofdToolType = value;
            doAfterModelDataChange("tofdToolType", oldValue, newValue, null);
        }
    }

    @Override
    protected TofdToolsState buildState() {
        int salvoIdState = this.salvoId;
        int gateIdState = this.gateId;
        EnumTofdToolMode modeState = this.mode;
        // calibration, straightening and threshold are dereferenced without a null check, so all
        // three must be set before buildState runs.
        TofdCalibrationState calibrationState = this.calibration.getState();
        TofdStraighteningState straighteningState = this.straightening.getState();
        EnumTofdUnit tofdUnitState = this.tofdUnit;
        boolean activatedState = this.activated;
        int ascanIndexRefState = this.ascanIndexRef;
        double startState = this.start;
        double widthState = this.width;
        ThresholdState thresholdState = this.threshold.getState();
        EnumModeDetection detectionTypeState = this.detectionType;
        double lateralTimeState = this.lateralTime;
        EnumTofdToolType tofdToolTypeState = this.tofdToolType;
        // Argument order matches the propOrder list, so a new field has to be placed consistently
        // there, in the field list and in this constructor call.
        return new TofdToolsState(salvoIdState, gateIdState, modeState, calibrationState, straighteningState, tofdUnitState, activatedState, ascanIndexRefState, startState, widthState, thresholdState, detectionTypeState, lateralTimeState, tofdToolTypeState);
    }

    @Override
    public TofdToolsState getState() {
        // The cast holds as long as the inherited getState returns the object built by buildState
        // above.
        return (TofdToolsState) super.getState();
    }

    @Override
    public TofdTools deepClone() {
        TofdTools result = (TofdTools) super.deepClone();
        // Enum references are copied as they are, since each constant is a single shared instance;
        // null fields are skipped and keep what the inherited copy holds.
        if (this.mode != null) {
            result.mode = this.mode;
        }
        if (this.calibration != null) {
            // Each nested object receives the new copy, not this one, as the argument to its
            // deepClone.
            result.calibration = (TofdCalibration) this.calibration.deepClone(result);
        }
        if (this.straightening != null) {
            // Cloning straightening this way also clones its own range and threshold through
            // TofdStraightening.deepClone.
            result.straightening = (TofdStraightening) this.straightening.deepClone(result);
        }
        if (this.tofdUnit != null) {
            result.tofdUnit = this.tofdUnit;
        }
        if (this.threshold != null) {
            result.threshold = (Threshold) this.threshold.deepClone(result);
        }
        if (this.detectionType != null) {
            result.detectionType = this.detectionType;
        }
        if (this.tofdToolType != null) {
            result.tofdToolType = this.tofdToolType;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this)
            return true;
        // Demands the exact runtime class, so instances of different classes are never equal, even
        // when their fields match.
        if ((other == null) || (this.getClass() != other.getClass()))
            return false;
        // Inherited state is compared first, and the field checks run only if it matches.
        boolean result = super.deepEquals(other);
        if (result) {
            TofdTools tofdTools = (TofdTools) other;
            // The doubles are compared with ==, so NaN never matches even itself, while 0.0 and
            // -0.0 count as equal; enums and nested objects use the two-argument deepEquals
            // helper, and the chain stops at the first mismatch.
            result = ((((((((((((((this.salvoId == tofdTools.salvoId) && (this.gateId == tofdTools.gateId)) && this.deepEquals(this.mode, tofdTools.mode)) && this.deepEquals(this.calibration, tofdTools.calibration)) && this.deepEquals(this.straightening, tofdTools.straightening)) && this.deepEquals(this.tofdUnit, tofdTools.tofdUnit)) && (this.activated == tofdTools.activated)) && (this.ascanIndexRef == tofdTools.ascanIndexRef)) && (this.start == tofdTools.start)) && (this.width == tofdTools.width)) && this.deepEquals(this.threshold, tofdTools.threshold)) && this.deepEquals(this.detectionType, tofdTools.detectionType)) && (this.lateralTime == tofdTools.lateralTime)) && this.deepEquals(this.tofdToolType, tofdTools.tofdToolType));
        }
        return result;
    }

    protected String getClassName() {
        // Returned as a literal rather than taken from getClass, so a subclass reports this name
        // unless it overrides the method.
        return "TofdTools";
    }

    /**
     * Generated property names.
     */
    public static final String PN_SALVOID = "salvoId";
    // Each constant holds the same string its setter passes to the change hooks; for example,
    // PN_GATEID and setGateId both use "gateId".
    public static final String PN_GATEID = "gateId";
    public static final String PN_MODE = "mode";
    public static final String PN_CALIBRATION = "calibration";
    public static final String PN_STRAIGHTENING = "straightening";
    public static final String PN_TOFDUNIT = "tofdUnit";
    // PN_ACTIVATED and PN_THRESHOLD use the same strings as the constants of the same name in
    // TofdStraightening, so the name alone does not tell which class changed.
    public static final String PN_ACTIVATED = "activated";
    public static final String PN_ASCANINDEXREF = "ascanIndexRef";
    public static final String PN_START = "start";
    public static final String PN_WIDTH = "width";
    public static final String PN_THRESHOLD = "threshold";
    public static final String PN_DETECTIONTYPE = "detectionType";
    public static final String PN_LATERALTIME = "lateralTime";
    public static final String PN_TOFDTOOLTYPE = "tofdToolType";

}
