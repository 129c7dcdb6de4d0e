/*
 * Concrete form of NozzleWeldK with no fields of its own. It overrides buildState only to produce
 * a NozzleWeldSetInKState from the same length, throat and chamfer, and it narrows the types
 * returned by getState and deepClone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferKState;
import fr.pelnenia.impact.uimodel.state.NozzleWeldSetInKState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeldSetInK")
public class NozzleWeldSetInK extends NozzleWeldK {
	// --- BUILD STATE ----
	@Override
	protected NozzleWeldSetInKState buildState() {
		// As in NozzleWeldK, a null chamfer makes this line throw NullPointerException.
		ChamferKState chamferState = this.chamfer.getState();
		double lengthState = this.length;
		double throatState = this.throat;
		return new NozzleWeldSetInKState(
			lengthState, throatState, chamferState
		);
	}

	@Override
	public NozzleWeldSetInKState getState() {
		return (NozzleWeldSetInKState) super.getState();
	}

	@Override
	public NozzleWeldSetInK deepClone() {
		return (NozzleWeldSetInK) super.deepClone();
	}

	// --- EQUALS ----
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// The exact class match keeps a NozzleWeldSetInK from ever equalling another NozzleWeldK
		// subclass.
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		return super.deepEquals(other);
	}

	@Override
	protected String getClassName() {
		return "NozzleWeldSetInK";
	}
}
