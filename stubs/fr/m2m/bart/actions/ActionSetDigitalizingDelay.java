/* Stand-in for the BART protocol library's action SET_DIGITALIZING_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetDigitalizingDelay extends Action<Double, Void> {
	public ActionSetDigitalizingDelay() {
		super(EnumActionType.SET_DIGITALIZING_DELAY, false, Double::valueOf);
	}
}
