/* Stand-in for the BART protocol library's action GET_MAX_PEAK (see Action). */
package fr.m2m.bart.actions;

public class ActionGetMaxPeak extends Action<Void, Double[]> {
	public ActionGetMaxPeak() {
		super(EnumActionType.GET_MAX_PEAK, true, null);
	}
}
