/* Stand-in for the BART protocol library's action GET_GAIN_GENERAL (see Action). */
package fr.m2m.bart.actions;

public class ActionGetGainGeneral extends Action<Void, Double> {
	public ActionGetGainGeneral() {
		super(EnumActionType.GET_GAIN_GENERAL);
	}
}
