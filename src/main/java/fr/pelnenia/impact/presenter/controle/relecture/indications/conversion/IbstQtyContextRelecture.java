/*
 * Quantity state for one axis of an indication. The numeric setters take text and parse it to
 * double, and the converter copies every field into a RoiQuantity. The fields are public, so
 * writing them directly skips the parsing and the null handling.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

public class IbstQtyContextRelecture {
	public EIbstAxisRelecture axis;
	public double cursor;
	public boolean activity;
	public double intervalMin;
	public double intervalMax;
	public boolean intervalValid;
	public String status;

	public EIbstAxisRelecture getAxis() {
		return axis;
	}

	public void setAxis(EIbstAxisRelecture axis) {
		this.axis = axis;
	}

	public double getCursor() {
		return cursor;
	}

	/**
	 * The value has no null check: null throws NullPointerException, and text that is not a number
	 * throws NumberFormatException.
	 */
	public void setCursor(String cursor) {
		this.cursor = Double.parseDouble(cursor);
	}

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public double getIntervalMin() {
		return intervalMin;
	}

	/**
	 * A null bound is stored as NaN, so a missing bound stays distinct from 0.0.
	 */
	public void setIntervalMin(String intervalMin) {
		if (intervalMin == null) {
			this.intervalMin = Double.NaN;
		} else {
			this.intervalMin = Double.parseDouble(intervalMin);
		}
	}

	public double getIntervalMax() {
		return intervalMax;
	}

	/**
	 * Same rule as the minimum: null becomes NaN, and other text must parse as a double.
	 */
	public void setIntervalMax(String intervalMax) {
		if (intervalMax == null) {
			this.intervalMax = Double.NaN;
		} else {
			this.intervalMax = Double.parseDouble(intervalMax);
		}
	}

	public boolean isIntervalValid() {
		return intervalValid;
	}

	public void setIntervalValid(boolean intervalValid) {
		this.intervalValid = intervalValid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
