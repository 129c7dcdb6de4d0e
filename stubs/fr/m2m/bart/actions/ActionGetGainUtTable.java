/* Stand-in for the BART protocol library's action GET_UT_GAIN_TABLE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetGainUtTable extends Action<Void, Float[]> {
	public ActionGetGainUtTable() {
		super(EnumActionType.GET_UT_GAIN_TABLE, true, null);
	}
}
