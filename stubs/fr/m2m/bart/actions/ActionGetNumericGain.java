/* Stand-in for the BART protocol library's action GET_NUMERIC_GAIN (see Action). */
package fr.m2m.bart.actions;

public class ActionGetNumericGain extends Action<Void, Double> {
	public ActionGetNumericGain() {
		super(EnumActionType.GET_NUMERIC_GAIN);
	}
}
