/* Stand-in for the BART protocol library's action GET_SYSTEM_CONNECTION (see Action). */
package fr.m2m.bart.actions;

public class ActionGetSystemConnection extends Action<Void, String> {
	public ActionGetSystemConnection() {
		super(EnumActionType.GET_SYSTEM_CONNECTION);
	}
}
