/* Stand-in for the BART protocol library's action SET_GAIN_GENERAL (see Action). */
package fr.m2m.bart.actions;

public class ActionSetGainGeneral extends Action<Double, Void> {
	public ActionSetGainGeneral() {
		super(EnumActionType.SET_GAIN_GENERAL, false, Double::valueOf);
	}
}
