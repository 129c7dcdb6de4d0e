/* Stand-in for the BART protocol library's action SET_FIR_CENTER_FREQUENCY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetFIRCenterFrequency extends Action<Double, Void> {
	public ActionSetFIRCenterFrequency() {
		super(EnumActionType.SET_FIR_CENTER_FREQUENCY, false, Double::valueOf);
	}
}
