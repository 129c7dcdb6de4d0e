/* Stand-in for the BART protocol library's action SET_RECEPTION_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetReceptionDelay extends Action<Double, Void> {
	public ActionSetReceptionDelay() {
		super(EnumActionType.SET_RECEPTION_DELAY, true, Double::valueOf);
	}
}
