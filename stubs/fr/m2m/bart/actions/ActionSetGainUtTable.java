/* Stand-in for the BART protocol library's action SET_UT_GAIN_TABLE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetGainUtTable extends Action<Float[], Void> {
	public ActionSetGainUtTable() {
		super(EnumActionType.SET_UT_GAIN_TABLE, true, Action::parseFloats);
	}
}
