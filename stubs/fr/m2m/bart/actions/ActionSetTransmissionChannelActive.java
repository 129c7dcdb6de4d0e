/* Stand-in for the BART protocol library's action SET_TRANSMISSION_CHANNEL_ACTIVE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetTransmissionChannelActive extends Action<Integer, Void> {
	public ActionSetTransmissionChannelActive() {
		super(EnumActionType.SET_TRANSMISSION_CHANNEL_ACTIVE, false, Integer::valueOf);
	}
}
