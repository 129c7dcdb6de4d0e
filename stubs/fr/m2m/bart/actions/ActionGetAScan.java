/* Stand-in for the BART protocol library's action GET_ASCAN (see Action). */
package fr.m2m.bart.actions;

public class ActionGetAScan extends Action<Void, Double[]> {
	public ActionGetAScan() {
		super(EnumActionType.GET_ASCAN, true, null);
	}
}
