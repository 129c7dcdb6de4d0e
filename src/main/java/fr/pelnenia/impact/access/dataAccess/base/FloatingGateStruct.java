/*
 * Pairs a floating gate with a reference threshold as an immutable value; equality needs a deep
 * field-by-field match of the gate through Pojo.deepEquals and an exact double match of the
 * threshold.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.FloatingGate;

public class FloatingGateStruct {

	private final FloatingGate floatingGate;
	private final double thresholdRef;

	public FloatingGateStruct(FloatingGate floatingGate, double thresholdRef) {
		this.floatingGate = floatingGate;
		this.thresholdRef = thresholdRef;
	}

	public FloatingGate getFloatingGate() {
		return floatingGate;
	}

	public double getThresholdRef() {
		return thresholdRef;
	}

	@Override
	public boolean equals(Object obj) {
		// Any argument that is not a FloatingGateStruct, including null, gives false.
		if (obj instanceof FloatingGateStruct) {
			FloatingGateStruct fgs = (FloatingGateStruct) obj;
			boolean equal = Pojo.deepEquals(floatingGate, fgs.getFloatingGate());
			equal &= thresholdRef == fgs.getThresholdRef();
			return equal;
		}
		return false;
	}

}
