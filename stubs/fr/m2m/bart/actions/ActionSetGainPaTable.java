/* Stand-in for the BART protocol library's action SET_PA_GAIN_TABLE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetGainPaTable extends Action<Float[], Void> {
	public ActionSetGainPaTable() {
		super(EnumActionType.SET_PA_GAIN_TABLE, false, Action::parseFloats);
	}
}
