/*
 * Holds a depth interval as a start and an end, both doubles, as one kind of Range. Each setter
 * passes its change through the model hooks under PN_START or PN_END. buildState copies the pair
 * into a DepthRangeState, and deepEquals compares both bounds after the parent's check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DepthRangeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "depthRange",
	propOrder = {
			"start",
			"end"
	}
)
public class DepthRange
	extends
	Range
	{
	protected double start;
	protected double end;
	public static final String PN_START = "start";
	public static final String PN_END = "end";

    public double getStart() {
        return this.start;
    }

    /**
     * Sets the value of the start property.
     * 
     */
    public void setStart(double value) {
        Object oldValue = this.start;
        Object newValue = value;
        // The bound changes only when the before hook returns true. Neither setter compares start
        // with end, so a start of 10.0 with an end of 2.0 is stored if the hooks allow it.
        if (doBeforeModelDataChange(PN_START, oldValue, newValue, null)) {
            this.start = value;
            doAfterModelDataChange(PN_START, oldValue, newValue, null);
        }
    }

    public double getEnd() {
        return this.end;
    }

    /**
     * Sets the value of the end property.
     * 
     */
    public void setEnd(double value) {
        Object oldValue = this.end;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_END, oldValue, newValue, null)) {
            this.end = value;
            doAfterModelDataChange(PN_END, oldValue, newValue, null);
        }
    }

    // Builds the snapshot that getState casts back to DepthRangeState; the argument order is start
    // then end, and since both are doubles, swapping them would still compile.
    @Override
	protected DepthRangeState buildState() {
        final double startState = this.start;
        final double endState = this.end;
        return new DepthRangeState(startState, endState);
    }

    public DepthRangeState getState() {
        return ((DepthRangeState) super.getState());
    }

    public DepthRange deepClone() {
        return (DepthRange) super.deepClone();
    }

    /**
     * <p>
     * Override of the POJO deepEquals method
     * </p>
     */
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((null == other)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final DepthRange depthRange = ((DepthRange) other);
            // Uses ==, so bounds must match exactly: 1.0 and 1.0000001 differ, and a NaN bound
            // makes the ranges unequal.
            result = ((this.start == depthRange.start)&&(this.end == depthRange.end));
        }
        return result;
    }

    protected String getClassName() {
        return "DepthRange";
    }

}
