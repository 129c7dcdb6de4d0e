/* Stand-in for the BART protocol library's action GET_TRANSMISSION_CHANNEL_ACTIVE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetTransmissionChannelActive extends Action<Void, Integer> {
	public ActionGetTransmissionChannelActive() {
		super(EnumActionType.GET_TRANSMISSION_CHANNEL_ACTIVE);
	}
}
