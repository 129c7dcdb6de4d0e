/* Stand-in for the BART protocol library's action GET_CURRENT_GATE_AMPLITUDE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetCurrentGateAmplitude extends Action<Void, Double> {
	public ActionGetCurrentGateAmplitude() {
		super(EnumActionType.GET_CURRENT_GATE_AMPLITUDE, true, null);
	}
}
