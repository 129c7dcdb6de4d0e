/*
 * Holds the editable settings of an increment-driven trajectory axis: a reset-scan flag, an
 * inversion flag, distance, start, end, step, unit and preset, mapped to XML by field access. Each
 * setter offers the change to the inherited doBeforeModelDataChange hook, writes the field only
 * when that hook agrees, and then calls doAfterModelDataChange, with the PN_ names identifying the
 * property. buildState copies the fields into a TrajectoryIncrementAxisState that getState
 * returns. deepClone and deepEquals add this class's fields to the base-class copy and comparison.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB fills the protected fields directly during unmarshalling, bypassing the
 * setters and their hooks; propOrder sets the element order and must list every mapped field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="trajectoryIncrementAxis", propOrder= {"resetScan", "inverted", "distance", "start", "end", "step", "unit", "preset"})
public class TrajectoryIncrementAxis extends TrajectoryAxis {

	protected boolean resetScan;
	protected boolean inverted;
	protected double distance;
	protected double start;
	protected double end;
	protected double step;
	// Unit is the only required element and is written as a string; in memory it may still be
	// null, which the clone and equality code both allow for.
	@XmlElement(required=true)
	@XmlSchemaType(name="string")
	protected fr.pelnenia.impact.uimodel.EnumUnit unit;
	protected double preset;

	// Keys passed to the change hooks, each equal to its field name and its propOrder entry.
	public static final String PN_RESETSCAN = "resetScan";
	public static final String PN_INVERTED = "inverted";
	public static final String PN_DISTANCE = "distance";
	public static final String PN_START = "start";
	public static final String PN_END = "end";
	public static final String PN_STEP = "step";
	public static final String PN_UNIT = "unit";
	public static final String PN_PRESET = "preset";

	/**
	 * Get resetScan.
	 * @return resetScan
	 */
	public boolean isResetScan() {
		return this.resetScan;
	}

	/**
	 * Set value of resetScan.
	 * @param value value to be set.
	 */
	public void setResetScan(boolean value) {
		// Values are boxed to Boolean here, and to Double in the double setters, so that one
		// Object-based hook signature serves every type.
		Object objectBeforeUpdate = this.resetScan;
		Object objectToUpdate = value;
		// If the before-hook returns false, resetScan keeps its old value and the after-hook is
		// skipped; on true, the field is written before the after-hook runs, so the after-hook
		// sees the updated value.
		boolean isChanged = doBeforeModelDataChange(PN_RESETSCAN, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.resetScan = value;
			doAfterModelDataChange(PN_RESETSCAN, objectBeforeUpdate, objectToUpdate, null);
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
		// Both old and new units may be null; the hooks receive them as they are.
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
	protected fr.pelnenia.impact.uimodel.state.TrajectoryIncrementAxisState buildState() {
		// The copy order matches the state constructor: resetScan, inverted, then five doubles,
		// the unit and preset. Since the doubles share a type, a reordering mistake would compile
		// and silently swap values such as start and end.
		boolean resetScanState = this.resetScan;
		boolean invertedState = this.inverted;
		double distanceState = this.distance;
		double startState = this.start;
		double endState = this.end;
		double stepState = this.step;
		fr.pelnenia.impact.uimodel.EnumUnit unitState = this.unit;
		double presetState = this.preset;
		return new fr.pelnenia.impact.uimodel.state.TrajectoryIncrementAxisState(
				resetScanState, invertedState, distanceState, startState, endState, stepState, unitState, presetState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.TrajectoryIncrementAxisState getState() {
		// The cast holds only while the base getState yields a TrajectoryIncrementAxisState, as
		// buildState here builds; anything else throws ClassCastException.
		return (fr.pelnenia.impact.uimodel.state.TrajectoryIncrementAxisState) super.getState();
	}

	@Override
	public fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis deepClone() {
		// The base clone creates the copy. The unit reference is then assigned only when it is
		// non-null; for a null unit, the clone keeps what the base copy left.
		fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis other = (fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis) super.deepClone();
		if (this.unit != null) {
			other.unit = this.unit;
		}
		return other;
	}

	@Override
	public boolean deepEquals(Object obj) {
		boolean result = false;
		// The same object is equal at once. Null or any other runtime class, including an encoded
		// axis with identical values, leaves result false.
		if (obj == this) {
			result = true;
		}
		else if (obj == null || getClass() != obj.getClass()) {
		}
		else {
			// Own fields are checked only after the base class reports equality.
			result = super.deepEquals(obj);
			if (result == true) {
				fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis objAsTrajectoryIncrementAxis = (fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis) obj;
				// Booleans and doubles use ==, so a NaN start or end makes two separate copies
				// unequal, while 0.0 and -0.0 compare equal.
				result = this.resetScan == objAsTrajectoryIncrementAxis.resetScan;
				result = result && this.inverted == objAsTrajectoryIncrementAxis.inverted;
				result = result && this.distance == objAsTrajectoryIncrementAxis.distance;
				result = result && this.start == objAsTrajectoryIncrementAxis.start;
				result = result && this.end == objAsTrajectoryIncrementAxis.end;
				result = result && this.step == objAsTrajectoryIncrementAxis.step;
				// Unit is compared through the inherited two-argument deepEquals helper rather
				// than by reference.
				result = result && deepEquals(this.unit, objAsTrajectoryIncrementAxis.unit);
				result = result && this.preset == objAsTrajectoryIncrementAxis.preset;
			}
		}
		return result;
	}

	@Override
	protected String getClassName() {
		// Returned as a literal, so it stays the same if the class is renamed.
		return "TrajectoryIncrementAxis";
	}

}
