/* Stand-in for the BART protocol library's action GET_RECEPTION_CHANNEL_ACTIVE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetReceptionChannelActive extends Action<Void, Integer> {
	public ActionGetReceptionChannelActive() {
		super(EnumActionType.GET_RECEPTION_CHANNEL_ACTIVE);
	}
}
