/* Stand-in for the BART protocol library's action GET_CURRENT_GATE_TOF (see Action). */
package fr.m2m.bart.actions;

public class ActionGetCurrentGateTOF extends Action<Void, Double> {
	public ActionGetCurrentGateTOF() {
		super(EnumActionType.GET_CURRENT_GATE_TOF, true, null);
	}
}
