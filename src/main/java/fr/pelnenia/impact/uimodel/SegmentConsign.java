/*
 * Groups the thirteen settings of a segment consign into one XML-bound model object: several
 * thresholds, an amplitude reference percentage, dx, dt, dy, tempo, temporal distance and two
 * processing enums. Every setter follows the same veto pattern: the inherited before-hook receives
 * the property name with boxed old and new values, and the field is assigned only if the hook
 * returns true; only then does the after-hook run. buildState copies all thirteen values into a
 * SegmentConsignState snapshot, and deepClone and deepEquals extend the inherited Pojo versions.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SegmentConsignState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with this propOrder makes JAXB write the thirteen elements in exactly this order
 * and set the fields directly when reading, without calling the setters or hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SegmentConsign", propOrder = {
    "ampRefPct",
    "noiseThreshold",
    "detectionThreshold",
    "characterizationThreshold",
    "valueMinimum",
    "dx",
    "dt",
    "tempo",
    "processingSignalType",
    "processingType",
    "temporalDistance",
    "dy",
    "scanningThreshold"
})
public class SegmentConsign extends Pojo {

    // Apart from the two enums and the int fields dx and dy, every setting is a primitive double,
    // so an unset value reads as 0.0 rather than null.
    protected double ampRefPct;
    protected double noiseThreshold;
    protected double detectionThreshold;
    protected double characterizationThreshold;
    protected double valueMinimum;
    protected int dx;
    protected double dt;
    protected double tempo;
    // Both enum fields are required XML elements written as their string constants; unlike the
    // primitives, they may be null until set.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumProcessingSignalType processingSignalType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumProcessingType processingType;
    protected double temporalDistance;
    protected int dy;
    protected double scanningThreshold;
    // Each PN_ constant names one property for the change hooks and equals the field and propOrder
    // entry of the same name.
    public static final String PN_AMPREFPCT = "ampRefPct";
    public static final String PN_NOISETHRESHOLD = "noiseThreshold";
    public static final String PN_DETECTIONTHRESHOLD = "detectionThreshold";
    public static final String PN_CHARACTERIZATIONTHRESHOLD = "characterizationThreshold";
    public static final String PN_VALUEMINIMUM = "valueMinimum";
    public static final String PN_DX = "dx";
    public static final String PN_DT = "dt";
    public static final String PN_TEMPO = "tempo";
    public static final String PN_PROCESSINGSIGNALTYPE = "processingSignalType";
    public static final String PN_PROCESSINGTYPE = "processingType";
    public static final String PN_TEMPORALDISTANCE = "temporalDistance";
    public static final String PN_DY = "dy";
    public static final String PN_SCANNINGTHRESHOLD = "scanningThreshold";

    public double getAmpRefPct() {
        return ampRefPct;
    }

    public void setAmpRefPct(double value) {
        Object oldValue = this.ampRefPct;
        Object newValue = value;
        // Boxing turns the double into a Double for the hook; if the hook returns false, ampRefPct
        // keeps its value and no after-change call is made.
        boolean mustContinue = doBeforeModelDataChange(PN_AMPREFPCT, oldValue, newValue, null);
        if (mustContinue) {
            this.ampRefPct = value;
            doAfterModelDataChange(PN_AMPREFPCT, oldValue, newValue, null);
        }
    }

    public double getNoiseThreshold() {
        return noiseThreshold;
    }

    public void setNoiseThreshold(double value) {
        Object oldValue = this.noiseThreshold;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_NOISETHRESHOLD, oldValue, newValue, null);
        if (mustContinue) {
            this.noiseThreshold = value;
            doAfterModelDataChange(PN_NOISETHRESHOLD, oldValue, newValue, null);
        }
    }

    public double getDetectionThreshold() {
        return detectionThreshold;
    }

    public void setDetectionThreshold(double value) {
        Object oldValue = this.detectionThreshold;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_DETECTIONTHRESHOLD, oldValue, newValue, null);
        if (mustContinue) {
            this.detectionThreshold = value;
            doAfterModelDataChange(PN_DETECTIONTHRESHOLD, oldValue, newValue, null);
        }
    }

    public double getCharacterizationThreshold() {
        return characterizationThreshold;
    }

    public void setCharacterizationThreshold(double value) {
        Object oldValue = this.characterizationThreshold;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_CHARACTERIZATIONTHRESHOLD, oldValue, newValue, null);
        if (mustContinue) {
            this.characterizationThreshold = value;
            doAfterModelDataChange(PN_CHARACTERIZATIONTHRESHOLD, oldValue, newValue, null);
        }
    }

    public double getValueMinimum() {
        return valueMinimum;
    }

    public void setValueMinimum(double value) {
        Object oldValue = this.valueMinimum;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_VALUEMINIMUM, oldValue, newValue, null);
        if (mustContinue) {
            this.valueMinimum = value;
            doAfterModelDataChange(PN_VALUEMINIMUM, oldValue, newValue, null);
        }
    }

    public int getDx() {
        return dx;
    }

    public void setDx(int value) {
        Object oldValue = this.dx;
        Object newValue = value;
        // For the int properties dx and dy, the values reach the hooks as Integer rather than
        // Double, which matters to any hook that casts them.
        boolean mustContinue = doBeforeModelDataChange(PN_DX, oldValue, newValue, null);
        if (mustContinue) {
            this.dx = value;
            doAfterModelDataChange(PN_DX, oldValue, newValue, null);
        }
    }

    public double getDt() {
        return dt;
    }

    // dt is a double while dx and dy are ints, so a value such as 0.5 is stored as is here but
    // would not fit their setters.
    public void setDt(double value) {
        Object oldValue = this.dt;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_DT, oldValue, newValue, null);
        if (mustContinue) {
            this.dt = value;
            doAfterModelDataChange(PN_DT, oldValue, newValue, null);
        }
    }

    public double getTempo() {
        return tempo;
    }

    public void setTempo(double value) {
        Object oldValue = this.tempo;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_TEMPO, oldValue, newValue, null);
        if (mustContinue) {
            this.tempo = value;
            doAfterModelDataChange(PN_TEMPO, oldValue, newValue, null);
        }
    }

    public EnumProcessingSignalType getProcessingSignalType() {
        return processingSignalType;
    }

    public void setProcessingSignalType(EnumProcessingSignalType value) {
        Object oldValue = this.processingSignalType;
        Object newValue = value;
        // Enum setters accept null and hand it to the hook unchanged; the old value may also be
        // null if the field was never set.
        boolean mustContinue = doBeforeModelDataChange(PN_PROCESSINGSIGNALTYPE, oldValue, newValue, null);
        if (mustContinue) {
            this.processingSignalType = value;
            doAfterModelDataChange(PN_PROCESSINGSIGNALTYPE, oldValue, newValue, null);
        }
    }

    public EnumProcessingType getProcessingType() {
        return processingType;
    }

    public void setProcessingType(EnumProcessingType value) {
        Object oldValue = this.processingType;
        Object newValue = value;
        // processingType is vetoed independently of processingSignalType; the two enums are never
        // checked against each other here.
        boolean mustContinue = doBeforeModelDataChange(PN_PROCESSINGTYPE, oldValue, newValue, null);
        if (mustContinue) {
            this.processingType = value;
            doAfterModelDataChange(PN_PROCESSINGTYPE, oldValue, newValue, null);
        }
    }

    public double getTemporalDistance() {
        return temporalDistance;
    }

    public void setTemporalDistance(double value) {
        Object oldValue = this.temporalDistance;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_TEMPORALDISTANCE, oldValue, newValue, null);
        if (mustContinue) {
            this.temporalDistance = value;
            doAfterModelDataChange(PN_TEMPORALDISTANCE, oldValue, newValue, null);
        }
    }

    public int getDy() {
        return dy;
    }

    public void setDy(int value) {
        Object oldValue = this.dy;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_DY, oldValue, newValue, null);
        if (mustContinue) {
            this.dy = value;
            doAfterModelDataChange(PN_DY, oldValue, newValue, null);
        }
    }

    public double getScanningThreshold() {
        return scanningThreshold;
    }

    public void setScanningThreshold(double value) {
        Object oldValue = this.scanningThreshold;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_SCANNINGTHRESHOLD, oldValue, newValue, null);
        if (mustContinue) {
            this.scanningThreshold = value;
            doAfterModelDataChange(PN_SCANNINGTHRESHOLD, oldValue, newValue, null);
        }
    }

    @Override
    protected SegmentConsignState buildState() {
        double ampRefPctState = this.ampRefPct;
        double noiseThresholdState = this.noiseThreshold;
        double detectionThresholdState = this.detectionThreshold;
        double characterizationThresholdState = this.characterizationThreshold;
        double valueMinimumState = this.valueMinimum;
        int dxState = this.dx;
        double dtState = this.dt;
        double tempoState = this.tempo;
        // Enum constants are shared singletons, so the snapshot can hold the same references as
        // the live object.
        EnumProcessingSignalType processingSignalTypeState = this.processingSignalType;
        EnumProcessingType processingTypeState = this.processingType;
        double temporalDistanceState = this.temporalDistance;
        int dyState = this.dy;
        double scanningThresholdState = this.scanningThreshold;
        // Thirteen positional arguments, nine of them doubles: swapping two doubles here still
        // compiles but stores values under the wrong names in the snapshot.
        return new SegmentConsignState(ampRefPctState, noiseThresholdState, detectionThresholdState, characterizationThresholdState, valueMinimumState, dxState, dtState, tempoState, processingSignalTypeState, processingTypeState, temporalDistanceState, dyState, scanningThresholdState);
    }

    @Override
    public SegmentConsignState getState() {
        // The cast succeeds only if the inherited getState yields a SegmentConsignState; any other
        // type throws ClassCastException.
        return (SegmentConsignState) super.getState();
    }

    @Override
    public SegmentConsign deepClone() {
        // The inherited copy runs first; this class then only revisits the two enum references.
        SegmentConsign result = (SegmentConsign) super.deepClone();
        // Reassigning the same enum reference is all a copy needs; a null enum leaves the clone's
        // field as the inherited copy left it.
        if (processingSignalType!= null) {
            result.processingSignalType = processingSignalType;
        }
        if (processingType!= null) {
            result.processingType = processingType;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match means a subclass instance is never equal to a SegmentConsign, and the
        // reverse also holds.
        if ((other == null) || (this.getClass()!= other.getClass())) {
            return false;
        }
        // The inherited comparison runs first, so the field checks happen only when the Pojo-level
        // part already matches.
        boolean result = super.deepEquals(other);
        if (result) {
            SegmentConsign segmentConsign = ((SegmentConsign) other);
            // The thirteen comparisons run in field order and stop at the first mismatch. Doubles
            // use ==, so 0.1+0.2 differs from 0.3, NaN never matches and 0.0 matches -0.0, while
            // the two enums go through the inherited deepEquals helper.
            result = (((((((((((((this.ampRefPct == segmentConsign.ampRefPct)&&(this.noiseThreshold == segmentConsign.noiseThreshold))&&(this.detectionThreshold == segmentConsign.detectionThreshold))&&(this.characterizationThreshold == segmentConsign.characterizationThreshold))&&(this.valueMinimum == segmentConsign.valueMinimum))&&(this.dx == segmentConsign.dx))&&(this.dt == segmentConsign.dt))&&(this.tempo == segmentConsign.tempo))&&deepEquals(this.processingSignalType, segmentConsign.processingSignalType))&&deepEquals(this.processingType, segmentConsign.processingType))&&(this.temporalDistance == segmentConsign.temporalDistance))&&(this.dy == segmentConsign.dy))&&(this.scanningThreshold == segmentConsign.scanningThreshold));
        }
        return result;
    }

    // Returns a fixed literal, so renaming the class does not change this value.
    protected String getClassName() {
        return "SegmentConsign";
    }

}
