/* Stand-in for the BART protocol library's action GET_CODERS_VALUES (see Action). */
package fr.m2m.bart.actions;

public class ActionGetCodersValues extends Action<Void, Integer[]> {
	public ActionGetCodersValues() {
		super(EnumActionType.GET_CODERS_VALUES);
	}
}
