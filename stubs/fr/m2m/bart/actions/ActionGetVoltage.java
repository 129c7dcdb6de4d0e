/* Stand-in for the BART protocol library's action GET_VOLTAGE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetVoltage extends Action<Void, Double> {
	public ActionGetVoltage() {
		super(EnumActionType.GET_VOLTAGE);
	}
}
