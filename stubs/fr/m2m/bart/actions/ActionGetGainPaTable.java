/* Stand-in for the BART protocol library's action GET_PA_GAIN_TABLE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetGainPaTable extends Action<Void, Float[]> {
	public ActionGetGainPaTable() {
		super(EnumActionType.GET_PA_GAIN_TABLE);
	}
}
