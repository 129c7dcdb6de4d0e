/* Stand-in for the BART protocol library's action SET_NUMERIC_GAIN (see Action). */
package fr.m2m.bart.actions;

public class ActionSetNumericGain extends Action<Double, Void> {
	public ActionSetNumericGain() {
		super(EnumActionType.SET_NUMERIC_GAIN, false, Double::valueOf);
	}
}
