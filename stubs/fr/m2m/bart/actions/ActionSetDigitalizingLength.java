/* Stand-in for the BART protocol library's action SET_DIGITALIZING_LENGTH (see Action). */
package fr.m2m.bart.actions;

public class ActionSetDigitalizingLength extends Action<Double, Void> {
	public ActionSetDigitalizingLength() {
		super(EnumActionType.SET_DIGITALIZING_LENGTH, false, Double::valueOf);
	}
}
