/*
 * Adds a required ChamferK to the length and throat of NozzleWeld. Its setter routes through the
 * model change hooks, and buildState nests the chamfer's own state in a NozzleWeldKState.
 * deepClone replaces the copy's chamfer with a deep copy, and deepEquals compares the chamfer only
 * after the inherited length and throat checks pass.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferKState;
import fr.pelnenia.impact.uimodel.state.NozzleWeldKState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeldK", propOrder = {
	"chamfer"
})
@XmlSeeAlso({
	NozzleWeldSetInK.class
})
public abstract class NozzleWeldK extends NozzleWeld {
	// -------------- Attributes ---------------
	/**
	 * chanfrein
	 */
	@XmlElement(required = true)
	protected ChamferK chamfer;

	// -------------- Property names -----------
	public static final String PN_CHAMFER = "chamfer";

	// -------------- Getter & Setter ----------
	public ChamferK getChamfer() {
		return chamfer;
	}

	public void setChamfer(ChamferK value) {
		Object oldValue = this.chamfer;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_CHAMFER, oldValue, newValue, null)) {
			this.chamfer = value;
			doAfterModelDataChange(PN_CHAMFER, oldValue, newValue, null);
		}
	}

	// --- BUILD STATE ----
	@Override
	protected NozzleWeldKState buildState() {
		// Needs a non-null chamfer; if it is null, getState here throws NullPointerException
		// before any state is built.
		ChamferKState chamferState = this.chamfer.getState();
		double lengthState = this.length;
		double throatState = this.throat;
		return new NozzleWeldKState(
			lengthState, throatState, chamferState
		);
	}

	@Override
	public NozzleWeldKState getState() {
		return (NozzleWeldKState) super.getState();
	}

	@Override
	public NozzleWeldK deepClone() {
		NozzleWeldK result = (NozzleWeldK) super.deepClone();
		if (this.chamfer != null) {
			// The clone itself, not this object, is passed to the chamfer's deepClone, and the
			// result overwrites whatever chamfer super.deepClone left on the copy; with a null
			// chamfer this step is skipped.
			result.chamfer = (ChamferK) this.chamfer.deepClone(result);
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
			NozzleWeldK nozzleWeldK = (NozzleWeldK) other;
			result = deepEquals(this.chamfer, nozzleWeldK.chamfer);
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "NozzleWeldK";
	}
}
