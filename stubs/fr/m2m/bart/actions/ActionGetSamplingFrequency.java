/* Stand-in for the BART protocol library's action GET_SAMPLING_FREQUENCY (see Action). */
package fr.m2m.bart.actions;

public class ActionGetSamplingFrequency extends Action<Void, Double> {
	public ActionGetSamplingFrequency() {
		super(EnumActionType.GET_SAMPLING_FREQUENCY);
	}
}
