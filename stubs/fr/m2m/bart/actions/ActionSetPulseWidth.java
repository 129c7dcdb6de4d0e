/* Stand-in for the BART protocol library's action SET_PULSE_WIDTH (see Action). */
package fr.m2m.bart.actions;

public class ActionSetPulseWidth extends Action<Double, Void> {
	public ActionSetPulseWidth() {
		super(EnumActionType.SET_PULSE_WIDTH, false, Double::valueOf);
	}
}
