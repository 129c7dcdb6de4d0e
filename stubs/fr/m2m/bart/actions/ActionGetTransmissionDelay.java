/* Stand-in for the BART protocol library's action GET_TRANSMISSION_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionGetTransmissionDelay extends Action<Void, Double[]> {
	public ActionGetTransmissionDelay() {
		super(EnumActionType.GET_TRANSMISSION_DELAY, true, null);
	}
}
