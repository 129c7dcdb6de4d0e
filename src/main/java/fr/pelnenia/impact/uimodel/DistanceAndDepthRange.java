/*
 * Holds a two-dimensional range as start and end bounds for distance and for depth, all doubles,
 * as one kind of Range. Setters pass each change through the before and after model hooks under
 * the PN_ names. buildState copies the four bounds into a DistanceAndDepthRangeState, and
 * deepEquals compares them with == once the parent check passes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DistanceAndDepthRangeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * XML order is the distance pair, then the depth pair; each name must match a field for JAXB to
 * accept the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "distanceAndDepthRange",
	propOrder = {
			"startDistance",
			"endDistance",
			"startDepth",
			"endDepth"
	}
)
public class DistanceAndDepthRange
	extends
	Range
	{
	protected double startDistance;
	protected double endDistance;
	protected double startDepth;
	protected double endDepth;
	public static final String PN_STARTDISTANCE = "startDistance";
	public static final String PN_ENDDISTANCE = "endDistance";
	public static final String PN_STARTDEPTH = "startDepth";
	public static final String PN_ENDDEPTH = "endDepth";
    public double getStartDistance() {
        return this.startDistance;
    }

    /**
     * Sets the value of the startDistance property.
     *
     */
    public void setStartDistance(double value) {
        Object oldValue = this.startDistance;
        Object newValue = value;
        // The field is assigned and the after hook called only when the before hook returns true.
        // No ordering against endDistance is enforced, so a start beyond the end is kept.
        if (doBeforeModelDataChange(PN_STARTDISTANCE, oldValue, newValue, null)) {
            this.startDistance = value;
            doAfterModelDataChange(PN_STARTDISTANCE, oldValue, newValue, null);
        }
    }

    public double getEndDistance() {
        return this.endDistance;
    }

    /**
     * Sets the value of the endDistance property.
     *
     */
    public void setEndDistance(double value) {
        Object oldValue = this.endDistance;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ENDDISTANCE, oldValue, newValue, null)) {
            this.endDistance = value;
            doAfterModelDataChange(PN_ENDDISTANCE, oldValue, newValue, null);
        }
    }

    public double getStartDepth() {
        return this.startDepth;
    }

    /**
     * Sets the value of the startDepth property.
     *
     */
    public void setStartDepth(double value) {
        Object oldValue = this.startDepth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_STARTDEPTH, oldValue, newValue, null)) {
            this.startDepth = value;
            doAfterModelDataChange(PN_STARTDEPTH, oldValue, newValue, null);
        }
    }

    public double getEndDepth() {
        return this.endDepth;
    }

    /**
     * Sets the value of the endDepth property.
     *
     */
    public void setEndDepth(double value) {
        Object oldValue = this.endDepth;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ENDDEPTH, oldValue, newValue, null)) {
            this.endDepth = value;
            doAfterModelDataChange(PN_ENDDEPTH, oldValue, newValue, null);
        }
    }

    // Argument order is distance start, distance end, depth start, depth end. All four are
    // doubles, so mixing distance and depth here would compile but put values under the wrong
    // names in the state.
    protected DistanceAndDepthRangeState buildState() {
        final double startDistanceState = this.startDistance;
        final double endDistanceState = this.endDistance;
        final double startDepthState = this.startDepth;
        final double endDepthState = this.endDepth;
        return new DistanceAndDepthRangeState(startDistanceState, endDistanceState, startDepthState, endDepthState);
    }

    public DistanceAndDepthRangeState getState() {
        return ((DistanceAndDepthRangeState) super.getState());
    }

    public DistanceAndDepthRange deepClone() {
        return (DistanceAndDepthRange) super.deepClone();
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // An exact runtime class match is required, so a subclass never compares equal.
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final DistanceAndDepthRange distanceAndDepthRange = ((DistanceAndDepthRange) other);
            // Short-circuit comparison in propOrder; ranges equal in distance (0.0 to 5.0) but
            // with startDepth 1.0 against 1.5 fail at the third test. NaN bounds never match.
            result = ((this.startDistance == distanceAndDepthRange.startDistance)&&((this.endDistance == distanceAndDepthRange.endDistance)&&((this.startDepth == distanceAndDepthRange.startDepth)&&(this.endDepth == distanceAndDepthRange.endDepth))));
        }
        return result;
    }

    protected String getClassName() {
        return "DistanceAndDepthRange";
    }

}
