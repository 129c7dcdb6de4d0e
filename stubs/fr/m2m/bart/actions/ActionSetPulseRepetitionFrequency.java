/* Stand-in for the BART protocol library's action SET_PULSE_REPETITION_FREQUENCY (see Action). */
package fr.m2m.bart.actions;

public class ActionSetPulseRepetitionFrequency extends Action<Double, Void> {
	public ActionSetPulseRepetitionFrequency() {
		super(EnumActionType.SET_PULSE_REPETITION_FREQUENCY, false, Double::valueOf);
	}
}
