/* Stand-in for the BART protocol library's action SET_TRANSMISSION_DELAY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetTransmissionDelay extends Action<Double, Void> {
	public ActionSetTransmissionDelay() {
		super(EnumActionType.SET_TRANSMISSION_DELAY, true, Double::valueOf);
	}
}
