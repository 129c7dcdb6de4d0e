/* Stand-in for the BART protocol library's action SET_SAMPLING_FREQUENCY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetSamplingFrequency extends Action<Double, Void> {
	public ActionSetSamplingFrequency() {
		super(EnumActionType.SET_SAMPLING_FREQUENCY, false, Double::valueOf);
	}
}
