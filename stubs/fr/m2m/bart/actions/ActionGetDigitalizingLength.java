/* Stand-in for the BART protocol library's action GET_DIGITALIZING_LENGTH (see Action). */
package fr.m2m.bart.actions;

public class ActionGetDigitalizingLength extends Action<Void, Double> {
	public ActionGetDigitalizingLength() {
		super(EnumActionType.GET_DIGITALIZING_LENGTH);
	}
}
