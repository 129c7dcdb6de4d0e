/* Stand-in for the BART protocol library's action GET_DIGITALIZING_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionGetDigitalizingDelay extends Action<Void, Double> {
	public ActionGetDigitalizingDelay() {
		super(EnumActionType.GET_DIGITALIZING_DELAY);
	}
}
