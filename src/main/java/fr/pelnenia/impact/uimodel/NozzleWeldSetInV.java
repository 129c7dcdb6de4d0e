/*
 * Concrete form of NozzleWeldV with no fields of its own. buildState copies the chamfer state,
 * penetration, length and throat into a NozzleWeldSetInVState, and the other methods only narrow
 * types or repeat the exact class check before the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferYState;
import fr.pelnenia.impact.uimodel.state.NozzleWeldSetInVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeldSetInV")
public class NozzleWeldSetInV extends NozzleWeldV {
	// --- BUILD STATE ----
	@Override
	protected NozzleWeldSetInVState buildState() {
		ChamferYState chamferState = this.chamfer.getState();
		double penetrationState = this.penetration;
		double lengthState = this.length;
		double throatState = this.throat;
		// The constructor takes length, throat, chamfer and penetration in that order, which
		// differs from the order in which the locals are read above.
		return new NozzleWeldSetInVState(
			lengthState, throatState, chamferState, penetrationState
		);
	}

	@Override
	public NozzleWeldSetInVState getState() {
		return (NozzleWeldSetInVState) super.getState();
	}

	@Override
	public NozzleWeldSetInV deepClone() {
		return (NozzleWeldSetInV) super.deepClone();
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
		return super.deepEquals(other);
	}

	@Override
	protected String getClassName() {
		return "NozzleWeldSetInV";
	}
}
