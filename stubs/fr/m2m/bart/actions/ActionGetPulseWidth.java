/* Stand-in for the BART protocol library's action GET_PULSE_WIDTH (see Action). */
package fr.m2m.bart.actions;

public class ActionGetPulseWidth extends Action<Void, Double> {
	public ActionGetPulseWidth() {
		super(EnumActionType.GET_PULSE_WIDTH);
	}
}
