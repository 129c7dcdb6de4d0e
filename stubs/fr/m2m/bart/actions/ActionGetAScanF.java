/* Stand-in for the BART protocol library's action GET_ASCAN_F (see Action). */
package fr.m2m.bart.actions;

public class ActionGetAScanF extends Action<Void, float[]> {
	public ActionGetAScanF() {
		super(EnumActionType.GET_ASCAN_F, true, null);
	}
}
