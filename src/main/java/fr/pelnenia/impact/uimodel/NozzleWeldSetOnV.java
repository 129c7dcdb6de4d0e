/*
 * Extends NozzleWeldV with a variableAngle flag whose setter goes through the same model change
 * hooks. buildState passes the flag last, after the inherited length, throat, chamfer state and
 * penetration, into a NozzleWeldSetOnVState. deepEquals checks the flag only after the inherited
 * comparison succeeds.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferYState;
import fr.pelnenia.impact.uimodel.state.NozzleWeldSetOnVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nozzleWeldSetOnV", propOrder = {
	"variableAngle"
})
public class NozzleWeldSetOnV extends NozzleWeldV {
	// -------------- Attributes ---------------
	/**
	 * true si angle variable
	 */
	protected boolean variableAngle;

	// -------------- Property names -----------
	public static final String PN_VARIABLEANGLE = "variableAngle";

	// -------------- Getter & Setter ----------
	public boolean isVariableAngle() {
		return variableAngle;
	}

	public void setVariableAngle(boolean value) {
		Object oldValue = this.variableAngle;
		Object newValue = value;
		// The flag is boxed to Boolean for the hooks and written only when doBeforeModelDataChange
		// returns true.
		if (doBeforeModelDataChange(PN_VARIABLEANGLE, oldValue, newValue, null)) {
			this.variableAngle = value;
			doAfterModelDataChange(PN_VARIABLEANGLE, oldValue, newValue, null);
		}
	}

	// --- BUILD STATE ----
	@Override
	protected NozzleWeldSetOnVState buildState() {
		boolean variableAngleState = this.variableAngle;
		// Needs a non-null chamfer, or getState throws NullPointerException.
		ChamferYState chamferState = this.chamfer.getState();
		double penetrationState = this.penetration;
		double lengthState = this.length;
		double throatState = this.throat;
		return new NozzleWeldSetOnVState(
			lengthState, throatState, chamferState, penetrationState, variableAngleState
		);
	}

	@Override
	public NozzleWeldSetOnVState getState() {
		return (NozzleWeldSetOnVState) super.getState();
	}

	@Override
	public NozzleWeldSetOnV deepClone() {
		// The chamfer deep copy comes from NozzleWeldV.deepClone; this override only narrows the
		// return type.
		return (NozzleWeldSetOnV) super.deepClone();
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
			NozzleWeldSetOnV nozzleWeldSetOnV = (NozzleWeldSetOnV) other;
			// The flag is compared last, so two welds that differ only in variableAngle, true
			// against false, return false here after every inherited check has passed.
			result = this.variableAngle == nozzleWeldSetOnV.variableAngle;
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "NozzleWeldSetOnV";
	}
}
