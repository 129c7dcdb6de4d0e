/*
 * Holds the settings both zone types share: two int interpolation values and a double
 * distribution. Each has a guarded setter that calls the base class's before and after change
 * hooks around the write. OptionsATFMZoneProfile and OptionsATFMZoneMaterial extend this class,
 * and each packs these three values into its own state type alongside its extra fields. The
 * buildState here covers only a plain zone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.OptionsATFMZoneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso makes JAXB bind the two subclasses whenever this type is in its context. A zone typed
 * as OptionsATFMZone can then be read or written as either subclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "optionsATFMZone", propOrder = {
        "interpolationX",
        "interpolationZ",
        "distribution"
})
@XmlSeeAlso({
    OptionsATFMZoneProfile.class,
    OptionsATFMZoneMaterial.class
})
public class OptionsATFMZone
    extends Pojo
{

    protected int interpolationX;
    protected int interpolationZ;
    protected double distribution;
    public final static String PN_INTERPOLATIONX = "interpolationX";
    public final static String PN_INTERPOLATIONZ = "interpolationZ";
    public final static String PN_DISTRIBUTION = "distribution";

    /**
     * Interpolation axe X
     * 
     */
    public int getInterpolationX() {
        return interpolationX;
    }

    /**
     * Sets the value of the interpolationX property.
     * 
     */
    public void setInterpolationX(int value) {
        // The int value is not checked. Zero or negative interpolation values reach the hook and,
        // unless the before-hook returns false, the field.
        int oldValue = interpolationX;
        if (doBeforeModelDataChange(PN_INTERPOLATIONX, oldValue, value, null)) {
            interpolationX = value;
            doAfterModelDataChange(PN_INTERPOLATIONX, oldValue, value, null);
        }
    }

    /**
     * Interpolation axe Z
     * 
     */
    public int getInterpolationZ() {
        return interpolationZ;
    }

    /**
     * Sets the value of the interpolationZ property.
     * 
     */
    public void setInterpolationZ(int value) {
        int oldValue = interpolationZ;
        if (doBeforeModelDataChange(PN_INTERPOLATIONZ, oldValue, value, null)) {
            interpolationZ = value;
            doAfterModelDataChange(PN_INTERPOLATIONZ, oldValue, value, null);
        }
    }

    /**
     * Distribution
     * 
     */
    public double getDistribution() {
        return distribution;
    }

    /**
     * Sets the value of the distribution property.
     * 
     */
    public void setDistribution(double value) {
        double oldValue = distribution;
        if (doBeforeModelDataChange(PN_DISTRIBUTION, oldValue, value, null)) {
            distribution = value;
            doAfterModelDataChange(PN_DISTRIBUTION, oldValue, value, null);
        }
    }

    // Used only for a plain OptionsATFMZone. Each subclass overrides it and repeats these three
    // field reads itself, without calling this version.
    @Override
    protected OptionsATFMZoneState buildState() {
        int interpolationXState = this.interpolationX;
        int interpolationZState = this.interpolationZ;
        double distributionState = this.distribution;
        return new OptionsATFMZoneState(interpolationXState, interpolationZState, distributionState);
    }

    @Override
    public OptionsATFMZoneState getState() {
        return ((OptionsATFMZoneState) super.getState());
    }

    @Override
    public OptionsATFMZone deepClone() {
        return (OptionsATFMZone) super.deepClone();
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
            OptionsATFMZone optionsATFMZone = ((OptionsATFMZone) other);
            // No leading result && is needed, because this line runs only after the base
            // comparison returned true. distribution is compared with ==, so a NaN never matches.
            result = (((this.interpolationX == optionsATFMZone.interpolationX)&&(this.interpolationZ == optionsATFMZone.interpolationZ))&&(this.distribution == optionsATFMZone.distribution));
        }
        return result;
    }

    // Each subclass overrides this to return its own name.
    protected String getClassName() {
        return "OptionsATFMZone";
    }

}
