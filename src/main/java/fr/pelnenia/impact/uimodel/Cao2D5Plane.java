/*
 * Extends Cao2D5 with an int direction and a double dimExtrusion, each set through the base change
 * hooks and carried into a Cao2D5PlaneState together with the inherited dxfContent and the min and
 * max X, Y and Z bounds. Both added fields are primitives, so deepClone adds no work of its own.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.Cao2D5PlaneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cao2D5Plane", propOrder = {
    "direction",
    "dimExtrusion"
})
public class Cao2D5Plane
		extends Cao2D5 {

	protected int direction;
	protected double dimExtrusion;

	public final static String PN_DIRECTION = "direction";
	public final static String PN_DIMEXTRUSION = "dimExtrusion";

	public int getDirection() {
		return direction;
	}

	// The value is stored and announced only when doBeforeModelDataChange returns true. Any int is
	// accepted, with no range check here.
	public void setDirection(int value) {
		int oldValue = direction;
		int newValue = value;
		if (doBeforeModelDataChange(PN_DIRECTION, oldValue, newValue, null)) {
			this.direction = value;
			doAfterModelDataChange(PN_DIRECTION, oldValue, newValue, null);
		}
	}

	public double getDimExtrusion() {
		return dimExtrusion;
	}

	public void setDimExtrusion(double value) {
		double oldValue = dimExtrusion;
		double newValue = value;
		if (doBeforeModelDataChange(PN_DIMEXTRUSION, oldValue, newValue, null)) {
			this.dimExtrusion = value;
			doAfterModelDataChange(PN_DIMEXTRUSION, oldValue, newValue, null);
		}
	}

	@Override
	protected Cao2D5PlaneState buildState() {
		int directionState = direction;
		double dimExtrusionState = dimExtrusion;
		String dxfContentState = dxfContent;
		double minXState = minX;
		double maxXState = maxX;
		double minYState = minY;
		double maxYState = maxY;
		double minZState = minZ;
		double maxZState = maxZ;
		// Inherited values come first, then direction and dimExtrusion; keep this order in step
		// with the state constructor.
		return new Cao2D5PlaneState(dxfContentState, minXState, maxXState, minYState, maxYState, minZState, maxZState, directionState, dimExtrusionState);
	}

	@Override
	public Cao2D5PlaneState getState() {
		return ((Cao2D5PlaneState) super.getState());
	}

	@Override
	public Cao2D5Plane deepClone() {
		// Only narrows the type, since the two added fields hold no nested objects that would need
		// copying.
		return (Cao2D5Plane) super.deepClone();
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
			Cao2D5Plane cao2D5Plane = ((Cao2D5Plane) other);
			// Reached only when the inherited fields match. dimExtrusion uses ==, so a NaN value
			// never equals itself.
			result = ((direction == cao2D5Plane.direction)&&(dimExtrusion == cao2D5Plane.dimExtrusion));
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "Cao2D5Plane";
	}

}
