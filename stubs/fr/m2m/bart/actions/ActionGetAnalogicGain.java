/* Stand-in for the BART protocol library's action GET_ANALOGIC_GAIN (see Action). */
package fr.m2m.bart.actions;

public class ActionGetAnalogicGain extends Action<Void, Double> {
	public ActionGetAnalogicGain() {
		super(EnumActionType.GET_ANALOGIC_GAIN);
	}
}
