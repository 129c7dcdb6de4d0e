/*
 * Two-dimensional zone described by an integer id, a start and a length along X and along Y, and a
 * checked flag. Each setter runs the inherited before hook and writes the field only when that
 * hook returns true, then runs the after hook. buildState copies the six fields into a Zone2DState
 * in propOrder order. deepClone adds nothing to the base copy because every field is primitive.
 * deepEquals compares all six fields after the base check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.Zone2DState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in propOrder order. None is marked required because all are primitives that
 * always carry a value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zone2D", propOrder = { "id", "startX", "lengthX", "startY", "lengthY", "checked" })
public class Zone2D extends Zone {

	// id is only stored, snapshotted and compared. Nothing in this class checks it for uniqueness
	// among zones.
	protected int id;
	protected double startX;
	protected double lengthX;
	protected double startY;
	protected double lengthY;
	protected boolean checked;
	public static final String PN_ID = "id";
	public static final String PN_STARTX = "startX";
	public static final String PN_LENGTHX = "lengthX";
	public static final String PN_STARTY = "startY";
	public static final String PN_LENGTHY = "lengthY";
	public static final String PN_CHECKED = "checked";

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		final Object _old__id = this.id;
		final Object _new__id = id;
		// Example: setId(3) on a fresh zone hands the hooks Integer 0 and Integer 3. If the before
		// hook returns false, id stays 0 and no after call is made.
		if (doBeforeModelDataChange(PN_ID, _old__id, _new__id, null)) {
			this.id = id;
			doAfterModelDataChange(PN_ID, _old__id, _new__id, null);
		}
	}

	public double getStartX() {
		return this.startX;
	}

	public void setStartX(double startX) {
		final Object _old__startX = this.startX;
		final Object _new__startX = startX;
		if (doBeforeModelDataChange(PN_STARTX, _old__startX, _new__startX, null)) {
			this.startX = startX;
			doAfterModelDataChange(PN_STARTX, _old__startX, _new__startX, null);
		}
	}

	public double getLengthX() {
		return this.lengthX;
	}

	// Any double is accepted, including zero or negative lengths, and nothing here relates lengthX
	// to startX.
	public void setLengthX(double lengthX) {
		final Object _old__lengthX = this.lengthX;
		final Object _new__lengthX = lengthX;
		if (doBeforeModelDataChange(PN_LENGTHX, _old__lengthX, _new__lengthX, null)) {
			this.lengthX = lengthX;
			doAfterModelDataChange(PN_LENGTHX, _old__lengthX, _new__lengthX, null);
		}
	}

	public double getStartY() {
		return this.startY;
	}

	public void setStartY(double startY) {
		final Object _old__startY = this.startY;
		final Object _new__startY = startY;
		if (doBeforeModelDataChange(PN_STARTY, _old__startY, _new__startY, null)) {
			this.startY = startY;
			doAfterModelDataChange(PN_STARTY, _old__startY, _new__startY, null);
		}
	}

	public double getLengthY() {
		return this.lengthY;
	}

	public void setLengthY(double lengthY) {
		final Object _old__lengthY = this.lengthY;
		final Object _new__lengthY = lengthY;
		if (doBeforeModelDataChange(PN_LENGTHY, _old__lengthY, _new__lengthY, null)) {
			this.lengthY = lengthY;
			doAfterModelDataChange(PN_LENGTHY, _old__lengthY, _new__lengthY, null);
		}
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		final Object _old__checked = this.checked;
		final Object _new__checked = checked;
		// The flag is boxed to Boolean for the hooks. Re-setting the current value still runs both
		// hooks.
		if (doBeforeModelDataChange(PN_CHECKED, _old__checked, _new__checked, null)) {
			this.checked = checked;
			doAfterModelDataChange(PN_CHECKED, _old__checked, _new__checked, null);
		}
	}

	protected Zone2DState buildState() {
		final int idState = this.id;
		final double startXState = this.startX;
		final double lengthXState = this.lengthX;
		final double startYState = this.startY;
		final double lengthYState = this.lengthY;
		final boolean checkedState = this.checked;

		return new Zone2DState(idState, startXState, lengthXState, startYState, lengthYState,
				checkedState);
	}

	public Zone2DState getState() {
		return (Zone2DState) super.getState();
	}

	protected String getClassName() {
		return "Zone2D";
	}

	public Zone2D deepClone() {
		return (Zone2D) super.deepClone();
	}

	public boolean deepEquals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			boolean result = super.deepEquals(obj);
			if (result == true) {
				Zone2D object = (Zone2D) obj;
				// Overwrites the base result, then stops at the first differing field. id is
				// compared like the coordinates, so two zones with identical geometry but
				// different ids are unequal.
				result = id == object.id;
				result = result && startX == object.startX;
				result = result && lengthX == object.lengthX;
				result = result && startY == object.startY;
				result = result && lengthY == object.lengthY;
				result = result && checked == object.checked;
			}
			return result;
		}
	}
}
