/*
 * Extends the shared zone settings with three profiler values: an int polynomial order, an int
 * polynomial range and a double amplitude threshold. Each has a hook-guarded setter. buildState
 * passes the three inherited values first and then the three profiler values to
 * OptionsATFMZoneProfileState. deepEquals checks the profiler values after OptionsATFMZone has
 * compared the shared ones.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.OptionsATFMZoneProfileState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "optionsATFMZoneProfile", propOrder = {
        "profilerPolynomOrder",
        "profilerPolynomRange",
        "profilerAmplitudeThreshold"
})
public class OptionsATFMZoneProfile
    extends OptionsATFMZone
{

    // The setters enforce no relation between order and range, and no sign or bound on any of
    // these three values. The only gate is the before-hook's result.
    protected int profilerPolynomOrder;
    protected int profilerPolynomRange;
    protected double profilerAmplitudeThreshold;
    public final static String PN_PROFILERPOLYNOMORDER = "profilerPolynomOrder";
    public final static String PN_PROFILERPOLYNOMRANGE = "profilerPolynomRange";
    public final static String PN_PROFILERAMPLITUDETHRESHOLD = "profilerAmplitudeThreshold";

    /**
     * Ordre du polynôme de filtrage
     * 
     */
    public int getProfilerPolynomOrder() {
        return profilerPolynomOrder;
    }

    /**
     * Sets the value of the profilerPolynomOrder property.
     * 
     */
    public void setProfilerPolynomOrder(int value) {
        // The old order is kept so that the after-hook receives both the previous and the new
        // value.
        int oldValue = profilerPolynomOrder;
        if (doBeforeModelDataChange(PN_PROFILERPOLYNOMORDER, oldValue, value, null)) {
            profilerPolynomOrder = value;
            doAfterModelDataChange(PN_PROFILERPOLYNOMORDER, oldValue, value, null);
        }
    }

    /**
     * Intervalle de lissage du filtrage
     * 
     */
    public int getProfilerPolynomRange() {
        return profilerPolynomRange;
    }

    /**
     * Sets the value of the profilerPolynomRange property.
     * 
     */
    public void setProfilerPolynomRange(int value) {
        int oldValue = profilerPolynomRange;
        if (doBeforeModelDataChange(PN_PROFILERPOLYNOMRANGE, oldValue, value, null)) {
            profilerPolynomRange = value;
            doAfterModelDataChange(PN_PROFILERPOLYNOMRANGE, oldValue, value, null);
        }
    }

    /**
     * Seuil amplitude calcul
     * 
     */
    public double getProfilerAmplitudeThreshold() {
        return profilerAmplitudeThreshold;
    }

    /**
     * Sets the value of the profilerAmplitudeThreshold property.
     * 
     */
    public void setProfilerAmplitudeThreshold(double value) {
        double oldValue = profilerAmplitudeThreshold;
        if (doBeforeModelDataChange(PN_PROFILERAMPLITUDETHRESHOLD, oldValue, value, null)) {
            profilerAmplitudeThreshold = value;
            doAfterModelDataChange(PN_PROFILERAMPLITUDETHRESHOLD, oldValue, value, null);
        }
    }

    @Override
    protected OptionsATFMZoneProfileState buildState() {
        // The locals are read profiler-first but passed inherited-first. interpolationX,
        // interpolationZ and the two profiler ints are all int, so swapping any two of them still
        // compiles, and the argument order has to be kept by hand.
        int profilerPolynomOrderState = this.profilerPolynomOrder;
        int profilerPolynomRangeState = this.profilerPolynomRange;
        double profilerAmplitudeThresholdState = this.profilerAmplitudeThreshold;
        int interpolationXState = this.interpolationX;
        int interpolationZState = this.interpolationZ;
        double distributionState = this.distribution;
        return new OptionsATFMZoneProfileState(interpolationXState, interpolationZState, distributionState, profilerPolynomOrderState, profilerPolynomRangeState, profilerAmplitudeThresholdState);
    }

    @Override
    public OptionsATFMZoneProfileState getState() {
        return ((OptionsATFMZoneProfileState) super.getState());
    }

    @Override
    public OptionsATFMZoneProfile deepClone() {
        // Only narrows the return type of the base clone, as this class adds no object-valued
        // fields. OptionsATFM still calls the one-argument deepClone on its profile zone.
        return (OptionsATFMZoneProfile) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            OptionsATFMZoneProfile optionsATFMZoneProfile = ((OptionsATFMZoneProfile) other);
            // result is already true at this point, so the chain reduces to the three profiler
            // comparisons. A NaN threshold on either side makes the two profiles unequal, because
            // == is false for NaN.
            result = (((result &&(this.profilerPolynomOrder == optionsATFMZoneProfile.profilerPolynomOrder))&&(this.profilerPolynomRange == optionsATFMZoneProfile.profilerPolynomRange))&&(this.profilerAmplitudeThreshold == optionsATFMZoneProfile.profilerAmplitudeThreshold));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // A literal name, so renaming the class means updating this string as well.
        return "OptionsATFMZoneProfile";
    }

}
