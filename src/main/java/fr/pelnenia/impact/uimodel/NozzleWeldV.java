/*
 * Adds a required ChamferY and a penetration value to the length and throat of NozzleWeld. Both
 * setters pass through the before and after model change hooks, and buildState nests the chamfer's
 * state alongside the three numbers in a NozzleWeldVState. deepClone swaps in a deep copy of the
 * chamfer, and deepEquals compares the chamfer and then the penetration once the inherited checks
 * pass. The two concrete subclasses reuse all of this; they differ in state type, and one of them
 * adds a flag.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferYState;
import fr.pelnenia.impact.uimodel.state.NozzleWeldVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeldV", propOrder = {
	"chamfer",
	"penetration"
})
@XmlSeeAlso({
	// Lets JAXB bind these two concrete subclasses wherever this abstract type is expected.
	NozzleWeldSetOnV.class,
	NozzleWeldSetInV.class
})
public abstract class NozzleWeldV extends NozzleWeld {
	// -------------- Attributes ---------------
	/**
	 * chanfrein
	 */
	@XmlElement(required = true)
	protected ChamferY chamfer;
	/**
	 * pénétration
	 */
	protected double penetration;

	// -------------- Property names -----------
	public static final String PN_CHAMFER = "chamfer";
	public static final String PN_PENETRATION = "penetration";

	// -------------- Getter & Setter ----------
	public ChamferY getChamfer() {
		return chamfer;
	}

	public void setChamfer(ChamferY value) {
		Object oldValue = this.chamfer;
		Object newValue = value;
		// The write happens only when the before hook returns true; the after hook then sees the
		// old and new chamfer references, either of which may be null.
		if (doBeforeModelDataChange(PN_CHAMFER, oldValue, newValue, null)) {
			this.chamfer = value;
			doAfterModelDataChange(PN_CHAMFER, oldValue, newValue, null);
		}
	}

	public double getPenetration() {
		return penetration;
	}

	public void setPenetration(double value) {
		Object oldValue = this.penetration;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_PENETRATION, oldValue, newValue, null)) {
			this.penetration = value;
			doAfterModelDataChange(PN_PENETRATION, oldValue, newValue, null);
		}
	}

	// --- BUILD STATE ----
	@Override
	protected NozzleWeldVState buildState() {
		// A null chamfer makes this getState call throw NullPointerException, so state can only be
		// built once a chamfer is set.
		ChamferYState chamferState = this.chamfer.getState();
		double penetrationState = this.penetration;
		double lengthState = this.length;
		double throatState = this.throat;
		return new NozzleWeldVState(lengthState, throatState, chamferState, penetrationState);
	}

	@Override
	public NozzleWeldVState getState() {
		return (NozzleWeldVState) super.getState();
	}

	@Override
	public NozzleWeldV deepClone() {
		NozzleWeldV result = (NozzleWeldV) super.deepClone();
		if (this.chamfer != null) {
			// The clone is passed as the argument so that the chamfer copy is made against the new
			// weld, replacing the value super.deepClone left; this is skipped when chamfer is
			// null.
			result.chamfer = (ChamferY) this.chamfer.deepClone(result);
		}
		return result;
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
			NozzleWeldV nozzleWeldV = (NozzleWeldV) other;
			// Short-circuits: when the chamfers differ, penetration is never compared; otherwise
			// penetration must match exactly as a double.
			result = deepEquals(this.chamfer, nozzleWeldV.chamfer)
				&& this.penetration == nozzleWeldV.penetration
			;
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "NozzleWeldV";
	}
}
