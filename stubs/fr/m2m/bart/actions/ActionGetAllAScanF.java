/* Stand-in for the BART protocol library's action GET_ALL_ASCAN_F (see Action). */
package fr.m2m.bart.actions;

public class ActionGetAllAScanF extends Action<Void, float[][]> {
	public ActionGetAllAScanF() {
		super(EnumActionType.GET_ALL_ASCAN_F);
	}
}
