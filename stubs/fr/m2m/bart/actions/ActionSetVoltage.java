/* Stand-in for the BART protocol library's action SET_VOLTAGE (see Action). */
package fr.m2m.bart.actions;

public class ActionSetVoltage extends Action<Double, Void> {
	public ActionSetVoltage() {
		super(EnumActionType.SET_VOLTAGE, false, Double::valueOf);
	}
}
