/*
 * Gathers a calibration's settings as one observable, XML-bound model object: a calibrated flag,
 * two enum modes, two SoundpathRange and two Threshold children, and four doubles. Each setter
 * hands old and new values to the inherited before hook, assigns only when that hook returns true,
 * and then fires the after hook. buildState assembles a TofdCalibrationState from the scalars and
 * the states of the four children. deepClone replaces each non-null child in the copy with that
 * child's clone, and deepEquals checks every field in declaration order after the base comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SoundpathRangeState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.TofdCalibrationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order to this list, which follows the field declaration order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tofdCalibration", propOrder = {
    "calibrated",
    "type",
    "detectionMode",
    "range1",
    "range2",
    "threshold1",
    "threshold2",
    "depth1",
    "depth2",
    "pcs",
    "td"
})
public class TofdCalibration
    extends Pojo
{
    // Nothing in this class derives the flag from the other fields; it changes through
    // setCalibrated or direct field binding.
    protected boolean calibrated;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTofdCalibrationType type;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumModeDetection detectionMode;
    // The four child objects are required elements in the XML mapping, and buildState also needs
    // all four to be non-null.
    @XmlElement(required = true)
    protected SoundpathRange range1;
    @XmlElement(required = true)
    protected SoundpathRange range2;
    @XmlElement(required = true)
    protected Threshold threshold1;
    @XmlElement(required = true)
    protected Threshold threshold2;
    // The four doubles have no unit or range check here, so the setters store any value, including
    // NaN, that the before hook lets through.
    protected double depth1;
    protected double depth2;
    protected double pcs;
    protected double td;
    public static final String PN_CALIBRATED = "calibrated";
    public static final String PN_TYPE = "type";
    public static final String PN_DETECTIONMODE = "detectionMode";
    public static final String PN_RANGE1 = "range1";
    public static final String PN_RANGE2 = "range2";
    public static final String PN_THRESHOLD1 = "threshold1";
    public static final String PN_THRESHOLD2 = "threshold2";
    public static final String PN_DEPTH1 = "depth1";
    public static final String PN_DEPTH2 = "depth2";
    public static final String PN_PCS = "pcs";
    public static final String PN_TD = "td";

    public boolean isCalibrated() {
        return calibrated;
    }

    public void setCalibrated(boolean value) {
        // The flag is autoboxed to Boolean so it fits the hooks' Object parameters.
        Object oldValue = this.calibrated;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBRATED, oldValue, newValue, null)) {
            this.calibrated = value;
            doAfterModelDataChange(PN_CALIBRATED, oldValue, newValue, null);
        }
    }

    public EnumTofdCalibrationType getType() {
        return type;
    }

    public void setType(EnumTofdCalibrationType value) {
        Object oldValue = this.type;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TYPE, oldValue, newValue, null)) {
            this.type = value;
            doAfterModelDataChange(PN_TYPE, oldValue, newValue, null);
        }
    }

    public EnumModeDetection getDetectionMode() {
        return detectionMode;
    }

    public void setDetectionMode(EnumModeDetection value) {
        Object oldValue = this.detectionMode;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DETECTIONMODE, oldValue, newValue, null)) {
            this.detectionMode = value;
            doAfterModelDataChange(PN_DETECTIONMODE, oldValue, newValue, null);
        }
    }

    public SoundpathRange getRange1() {
        return range1;
    }

    // The caller's SoundpathRange reference is stored without copying, so later changes made
    // through that reference show up in this calibration.
    public void setRange1(SoundpathRange value) {
        Object oldValue = this.range1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RANGE1, oldValue, newValue, null)) {
            this.range1 = value;
            doAfterModelDataChange(PN_RANGE1, oldValue, newValue, null);
        }
    }

    public SoundpathRange getRange2() {
        return range2;
    }

    public void setRange2(SoundpathRange value) {
        Object oldValue = this.range2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_RANGE2, oldValue, newValue, null)) {
            this.range2 = value;
            doAfterModelDataChange(PN_RANGE2, oldValue, newValue, null);
        }
    }

    public Threshold getThreshold1() {
        return threshold1;
    }

    public void setThreshold1(Threshold value) {
        // This setter does not skip a value that equals the current one; whether that counts as a
        // change is left to doBeforeModelDataChange.
        Object oldValue = this.threshold1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THRESHOLD1, oldValue, newValue, null)) {
            this.threshold1 = value;
            doAfterModelDataChange(PN_THRESHOLD1, oldValue, newValue, null);
        }
    }

    public Threshold getThreshold2() {
        return threshold2;
    }

    public void setThreshold2(Threshold value) {
        Object oldValue = this.threshold2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THRESHOLD2, oldValue, newValue, null)) {
            this.threshold2 = value;
            doAfterModelDataChange(PN_THRESHOLD2, oldValue, newValue, null);
        }
    }

    public double getDepth1() {
        return depth1;
    }

    public void setDepth1(double value) {
        Object oldValue = this.depth1;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTH1, oldValue, newValue, null)) {
            this.depth1 = value;
            doAfterModelDataChange(PN_DEPTH1, oldValue, newValue, null);
        }
    }

    public double getDepth2() {
        return depth2;
    }

    public void setDepth2(double value) {
        Object oldValue = this.depth2;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPTH2, oldValue, newValue, null)) {
            this.depth2 = value;
            doAfterModelDataChange(PN_DEPTH2, oldValue, newValue, null);
        }
    }

    public double getPcs() {
        return pcs;
    }

    public void setPcs(double value) {
        Object oldValue = this.pcs;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PCS, oldValue, newValue, null)) {
            this.pcs = value;
            doAfterModelDataChange(PN_PCS, oldValue, newValue, null);
        }
    }

    public double getTd() {
        return td;
    }

    public void setTd(double value) {
        Object oldValue = this.td;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TD, oldValue, newValue, null)) {
            this.td = value;
            doAfterModelDataChange(PN_TD, oldValue, newValue, null);
        }
    }

    protected TofdCalibrationState buildState() {
        boolean calibratedState = this.calibrated;
        EnumTofdCalibrationType typeState = this.type;
        EnumModeDetection detectionModeState = this.detectionMode;
        // Each child's getState is called directly, so a null range1, range2, threshold1 or
        // threshold2 makes buildState throw NullPointerException. The snapshot nests the
        // children's states, not the child objects.
        SoundpathRangeState range1State = this.range1 .getState();
        SoundpathRangeState range2State = this.range2 .getState();
        ThresholdState threshold1State = this.threshold1 .getState();
        ThresholdState threshold2State = this.threshold2 .getState();
        double depth1State = this.depth1;
        double depth2State = this.depth2;
        double pcsState = this.pcs;
        double tdState = this.td;
        return new TofdCalibrationState(calibratedState, typeState, detectionModeState, range1State, range2State, threshold1State, threshold2State, depth1State, depth2State, pcsState, tdState);
    }

    public TofdCalibrationState getState() {
        return ((TofdCalibrationState) super.getState());
    }

    public TofdCalibration deepClone() {
        TofdCalibration result = ((TofdCalibration) super.deepClone());
        // Enum constants are shared references, so assigning them to the clone is enough. A null
        // type or mode is skipped and left as super.deepClone set it.
        if (this.type!= null) {
            result.type = this.type;
        }
        if (this.detectionMode!= null) {
            result.detectionMode = this.detectionMode;
        }
        if (this.range1 != null) {
            // Each non-null child is replaced by the result of its deepClone(result), which
            // receives the new calibration, and that result is cast back to the child type. A null
            // range2, for example, is left as super.deepClone produced it, while threshold1 is
            // still cloned.
            result.range1 = ((SoundpathRange) this.range1 .deepClone(result));
        }
        if (this.range2 != null) {
            result.range2 = ((SoundpathRange) this.range2 .deepClone(result));
        }
        if (this.threshold1 != null) {
            result.threshold1 = ((Threshold) this.threshold1 .deepClone(result));
        }
        if (this.threshold2 != null) {
            result.threshold2 = ((Threshold) this.threshold2 .deepClone(result));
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
            TofdCalibration tofdCalibration = ((TofdCalibration) other);
            // The chain short-circuits from left to right: the flag comes first, then the enums,
            // then the nested deep comparisons of the four children, and last the doubles with ==.
            // So differing calibrated flags skip every child comparison. A NaN depth, pcs or td
            // makes two otherwise identical calibrations unequal.
            result = ((this.calibrated == tofdCalibration.calibrated)&&deepEquals(this.type, tofdCalibration.type)&&deepEquals(this.detectionMode, tofdCalibration.detectionMode)&&deepEquals(this.range1, tofdCalibration.range1)&&deepEquals(this.range2, tofdCalibration.range2)&&deepEquals(this.threshold1, tofdCalibration.threshold1)&&deepEquals(this.threshold2, tofdCalibration.threshold2)&&(this.depth1 == tofdCalibration.depth1)&&(this.depth2 == tofdCalibration.depth2)&&(this.pcs == tofdCalibration.pcs)&&(this.td == tofdCalibration.td));
        }
        return result;
    }

    // The name is a fixed literal, not taken from the runtime class, so it stays "TofdCalibration"
    // even for a subclass instance.
    protected String getClassName() {
        return "TofdCalibration";
    }

}
