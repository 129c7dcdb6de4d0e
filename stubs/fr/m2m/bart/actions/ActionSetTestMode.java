/* Stand-in for the BART protocol library's action SET_TEST_MODE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetTestMode extends Action<EnumTestMode, Void> {
	public ActionSetTestMode() {
		super(EnumActionType.SET_TEST_MODE, false, EnumTestMode::valueOf);
	}
}
