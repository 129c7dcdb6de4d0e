/* Stand-in for the BART protocol library's action GET_SYSTEM_STATUS (see Action). */
package fr.m2m.bart.actions;

public class ActionGetSystemStatus extends Action<Void, Boolean> {
	public ActionGetSystemStatus() {
		super(EnumActionType.GET_SYSTEM_STATUS);
	}
}
