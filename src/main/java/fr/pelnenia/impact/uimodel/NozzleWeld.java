/*
 * Holds the length and throat shared by the nozzle weld variants. Each change is reported through
 * the before and after model change hooks, both values are copied into a NozzleWeldState, and
 * deepEquals compares them after the inherited comparison. Subclasses extend the state, clone and
 * equality logic with their own fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.NozzleWeldState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeld", propOrder = {
	"length",
	"throat"
})
@XmlSeeAlso({
	// Lists the two direct subclasses so JAXB knows them when binding this abstract type.
	NozzleWeldV.class,
	NozzleWeldK.class
})
public abstract class NozzleWeld extends Weld {
	// -------------- Attributes ---------------
	/**
	 * longueur
	 */
	protected double length;
	/**
	 * gorge
	 */
	protected double throat;

	// -------------- Property names -----------
	public static final String PN_LENGTH = "length";
	public static final String PN_THROAT = "throat";

	// -------------- Getter & Setter ----------
	public double getLength() {
		return length;
	}

	public void setLength(double value) {
		Object oldValue = this.length;
		Object newValue = value;
		// The new length is stored only if doBeforeModelDataChange returns true, and
		// doAfterModelDataChange is called only after the store, so a refused change leaves the
		// field unchanged and skips the after hook.
		if (doBeforeModelDataChange(PN_LENGTH, oldValue, newValue, null)) {
			this.length = value;
			doAfterModelDataChange(PN_LENGTH, oldValue, newValue, null);
		}
	}

	public double getThroat() {
		return throat;
	}

	public void setThroat(double value) {
		Object oldValue = this.throat;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_THROAT, oldValue, newValue, null)) {
			this.throat = value;
			doAfterModelDataChange(PN_THROAT, oldValue, newValue, null);
		}
	}

	// --- BUILD STATE ----
	@Override
	protected NozzleWeldState buildState() {
		double lengthState = this.length;
		double throatState = this.throat;
		return new NozzleWeldState(
			lengthState, throatState
		);
	}

	@Override
	public NozzleWeldState getState() {
		return (NozzleWeldState) super.getState();
	}

	@Override
	public NozzleWeld deepClone() {
		return (NozzleWeld) super.deepClone();
	}

	// --- EQUALS ----
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			NozzleWeld nozzleWeld = (NozzleWeld) other;
			// This is exact double equality: 5.0 against 5.0000001 is unequal, NaN never equals
			// itself, and 0.0 equals -0.0.
			result = this.length == nozzleWeld.length
				&& this.throat == nozzleWeld.throat
			;
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "NozzleWeld";
	}
}
