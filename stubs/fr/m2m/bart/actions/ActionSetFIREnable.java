/* Stand-in for the BART protocol library's action SET_FIR_ENABLE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetFIREnable extends Action<Boolean, Void> {
	public ActionSetFIREnable() {
		super(EnumActionType.SET_FIR_ENABLE, false, Action::parseBoolean);
	}
}
