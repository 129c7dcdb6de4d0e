/* Stand-in for the BART protocol library's action GET_PULSE_REPETITION_FREQUENCY (see Action). */
package fr.m2m.bart.actions;

public class ActionGetPulseRepetitionFrequency extends Action<Void, Double> {
	public ActionGetPulseRepetitionFrequency() {
		super(EnumActionType.GET_PULSE_REPETITION_FREQUENCY);
	}
}
