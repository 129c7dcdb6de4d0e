/*
 * Holds the editable settings of an encoded trajectory axis: an input number, an inversion flag,
 * distance, start, end, step, unit and preset, mapped to XML by field access. Every setter goes
 * through the inherited doBeforeModelDataChange and doAfterModelDataChange hooks, keyed by the PN_
 * names, so each change is offered for approval first and reported after it is written. buildState
 * copies all eight fields into a TrajectoryEncodedAxisState snapshot that getState hands back.
 * deepClone and deepEquals extend the base-class copy and comparison with this class's own fields.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the protected fields directly instead of calling the
 * setters, so unmarshalling fires no change hooks; propOrder fixes the element order and has to
 * name every mapped field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="trajectoryEncodedAxis", propOrder= {"input", "inverted", "distance", "start", "end", "step", "unit", "preset"})
public class TrajectoryEncodedAxis extends TrajectoryAxis {

	protected int input;
	protected boolean inverted;
	protected double distance;
	protected double start;
	protected double end;
	protected double step;
	// Unit is the only element marked required, and it is written as a string; as an object
	// reference it can still be null in memory, which deepClone and deepEquals both allow for.
	@XmlElement(required=true)
	@XmlSchemaType(name="string")
	protected fr.pelnenia.impact.uimodel.EnumUnit unit;
	protected double preset;

	// Property names handed to the change hooks to say which value is changing; each one matches
	// its field name and its propOrder entry.
	public static final String PN_INPUT = "input";
	public static final String PN_INVERTED = "inverted";
	public static final String PN_DISTANCE = "distance";
	public static final String PN_START = "start";
	public static final String PN_END = "end";
	public static final String PN_STEP = "step";
	public static final String PN_UNIT = "unit";
	public static final String PN_PRESET = "preset";

	/**
	 * Get input.
	 * @return input
	 */
	public int getInput() {
		return this.input;
	}

	/**
	 * Set value of input.
	 * @param value value to be set.
	 */
	public void setInput(int value) {
		// Old and new values are boxed to Integer so that every property type can pass through the
		// hooks' single Object-based signature.
		Object objectBeforeUpdate = this.input;
		Object objectToUpdate = value;
		// The field is written only when the before-hook returns true; on false the old value
		// stays and no after-hook runs. The after-hook is called once the field already holds the
		// new value, and the last argument is null for every property in this class.
		boolean isChanged = doBeforeModelDataChange(PN_INPUT, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.input = value;
			doAfterModelDataChange(PN_INPUT, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get inverted.
	 * @return inverted
	 */
	public boolean isInverted() {
		return this.inverted;
	}

	/**
	 * Set value of inverted.
	 * @param value value to be set.
	 */
	public void setInverted(boolean value) {
		Object objectBeforeUpdate = this.inverted;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_INVERTED, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.inverted = value;
			doAfterModelDataChange(PN_INVERTED, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get distance.
	 * @return distance
	 */
	public double getDistance() {
		return this.distance;
	}

	/**
	 * Set value of distance.
	 * @param value value to be set.
	 */
	public void setDistance(double value) {
		Object objectBeforeUpdate = this.distance;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_DISTANCE, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.distance = value;
			doAfterModelDataChange(PN_DISTANCE, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get start.
	 * @return start
	 */
	public double getStart() {
		return this.start;
	}

	/**
	 * Set value of start.
	 * @param value value to be set.
	 */
	public void setStart(double value) {
		Object objectBeforeUpdate = this.start;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_START, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.start = value;
			doAfterModelDataChange(PN_START, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get end.
	 * @return end
	 */
	public double getEnd() {
		return this.end;
	}

	/**
	 * Set value of end.
	 * @param value value to be set.
	 */
	public void setEnd(double value) {
		Object objectBeforeUpdate = this.end;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_END, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.end = value;
			doAfterModelDataChange(PN_END, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get step.
	 * @return step
	 */
	public double getStep() {
		return this.step;
	}

	/**
	 * Set value of step.
	 * @param value value to be set.
	 */
	public void setStep(double value) {
		Object objectBeforeUpdate = this.step;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_STEP, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.step = value;
			doAfterModelDataChange(PN_STEP, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get unit.
	 * @return unit
	 */
	public fr.pelnenia.impact.uimodel.EnumUnit getUnit() {
		return this.unit;
	}

	/**
	 * Set value of unit.
	 * @param value value to be set.
	 */
	public void setUnit(fr.pelnenia.impact.uimodel.EnumUnit value) {
		// Unlike the primitive setters, old and new values here may be null, and they reach the
		// hooks as the references themselves with no boxing.
		Object objectBeforeUpdate = this.unit;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_UNIT, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.unit = value;
			doAfterModelDataChange(PN_UNIT, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get preset.
	 * @return preset
	 */
	public double getPreset() {
		return this.preset;
	}

	/**
	 * Set value of preset.
	 * @param value value to be set.
	 */
	public void setPreset(double value) {
		Object objectBeforeUpdate = this.preset;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_PRESET, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.preset = value;
			doAfterModelDataChange(PN_PRESET, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	@Override
	protected fr.pelnenia.impact.uimodel.state.TrajectoryEncodedAxisState buildState() {
		// Fields are copied in the order the state constructor expects; five of its arguments are
		// doubles, so swapping start and end, for example, would still compile but would store the
		// values in the wrong slots.
		int inputState = this.input;
		boolean invertedState = this.inverted;
		double distanceState = this.distance;
		double startState = this.start;
		double endState = this.end;
		double stepState = this.step;
		fr.pelnenia.impact.uimodel.EnumUnit unitState = this.unit;
		double presetState = this.preset;
		return new fr.pelnenia.impact.uimodel.state.TrajectoryEncodedAxisState(
				inputState, invertedState, distanceState, startState, endState, stepState, unitState, presetState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.TrajectoryEncodedAxisState getState() {
		// The cast assumes the base getState returns the kind of object this class's buildState
		// produces; any other result throws ClassCastException.
		return (fr.pelnenia.impact.uimodel.state.TrajectoryEncodedAxisState) super.getState();
	}

	@Override
	public fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis deepClone() {
		// The base clone provides the new object. The unit reference is then set on it when it is
		// non-null; when it is null, the clone keeps whatever unit the base copy carried.
		fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis other = (fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis) super.deepClone();
		if (this.unit != null) {
			other.unit = this.unit;
		}
		return other;
	}

	@Override
	public boolean deepEquals(Object obj) {
		boolean result = false;
		// Identity returns true at once. A null or a different runtime class leaves result false,
		// so this axis never equals an increment axis even when their shared fields match.
		if (obj == this) {
			result = true;
		}
		else if (obj == null || getClass() != obj.getClass()) {
		}
		else {
			// This class's own fields are compared only after the base comparison succeeds.
			result = super.deepEquals(obj);
			if (result == true) {
				fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis objAsTrajectoryEncodedAxis = (fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis) obj;
				result = this.input == objAsTrajectoryEncodedAxis.input;
				result = result && this.inverted == objAsTrajectoryEncodedAxis.inverted;
				// Doubles are compared with ==, so 0.0 matches -0.0 but a NaN distance never
				// matches, not even NaN against NaN in two separate copies.
				result = result && this.distance == objAsTrajectoryEncodedAxis.distance;
				result = result && this.start == objAsTrajectoryEncodedAxis.start;
				result = result && this.end == objAsTrajectoryEncodedAxis.end;
				result = result && this.step == objAsTrajectoryEncodedAxis.step;
				// Unit goes through the inherited two-argument deepEquals helper instead of ==, so
				// a null unit is passed to that helper as well.
				result = result && deepEquals(this.unit, objAsTrajectoryEncodedAxis.unit);
				result = result && this.preset == objAsTrajectoryEncodedAxis.preset;
			}
		}
		return result;
	}

	@Override
	protected String getClassName() {
		// A fixed literal rather than a reflective name, so renaming the class does not change the
		// value the base class receives.
		return "TrajectoryEncodedAxis";
	}

}
