/*
 * One-dimensional zone given by a start and a length, both doubles with no check on sign or range.
 * Its setters go through the inherited change hooks, and its state, clone and equality methods
 * extend Zone's versions with these two values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.Zone1DState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zone1D", propOrder = { "start", "length" })
public class Zone1D extends Zone {

	protected double start;
	protected double length;
	public static final String PN_START = "start";
	public static final String PN_LENGTH = "length";

	public double getStart() {
		return this.start;
	}

	// No validation is done: a negative length or a NaN start is stored as given if the before
	// hook accepts it.
	public void setStart(double start) {
		final Object _old__start = this.start;
		final Object _new__start = start;
		if (doBeforeModelDataChange(PN_START, _old__start, _new__start, null)) {
			this.start = start;
			doAfterModelDataChange(PN_START, _old__start, _new__start, null);
		}
	}

	public double getLength() {
		return this.length;
	}

	public void setLength(double length) {
		final Object _old__length = this.length;
		final Object _new__length = length;
		if (doBeforeModelDataChange(PN_LENGTH, _old__length, _new__length, null)) {
			this.length = length;
			doAfterModelDataChange(PN_LENGTH, _old__length, _new__length, null);
		}
	}

	protected Zone1DState buildState() {
		final double startState = this.start;
		final double lengthState = this.length;

		return new Zone1DState(startState, lengthState);
	}

	public Zone1DState getState() {
		return (Zone1DState) super.getState();
	}

	protected String getClassName() {
		return "Zone1D";
	}

	// Adds no copying of its own, since both fields are primitive.
	public Zone1D deepClone() {
		return (Zone1D) super.deepClone();
	}

	public boolean deepEquals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			boolean result = super.deepEquals(obj);
			if (result == true) {
				Zone1D object = (Zone1D) obj;
				// Replaces the base result with a field comparison. Doubles are compared with ==,
				// so a NaN start or length never matches another object.
				result = start == object.start;
				result = result && length == object.length;
			}
			return result;
		}
	}
}
