/* Stand-in for the BART protocol library's action SET_RECEPTION_CHANNEL_ACTIVE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetReceptionChannelActive extends Action<Integer, Void> {
	public ActionSetReceptionChannelActive() {
		super(EnumActionType.SET_RECEPTION_CHANNEL_ACTIVE, false, Integer::valueOf);
	}
}
