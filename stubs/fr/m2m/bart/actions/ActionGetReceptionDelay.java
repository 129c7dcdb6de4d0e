/* Stand-in for the BART protocol library's action GET_RECEPTION_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionGetReceptionDelay extends Action<Void, Double[]> {
	public ActionGetReceptionDelay() {
		super(EnumActionType.GET_RECEPTION_DELAY, true, null);
	}
}
