/* Stand-in for the BART protocol library's action SET_ANALOGIC_GAIN (see Action). */
package fr.m2m.bart.actions;

public class ActionSetAnalogicGain extends Action<Double, Void> {
	public ActionSetAnalogicGain() {
		super(EnumActionType.SET_ANALOGIC_GAIN, false, Double::valueOf);
	}
}
