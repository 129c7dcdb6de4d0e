/* Stand-in for the BART protocol library's action GET_UT_CALIBRATION_STATUS (see Action). */
package fr.m2m.bart.actions;

public class ActionGetUtCalibrationStatus extends Action<Void, Boolean> {
	public ActionGetUtCalibrationStatus() {
		super(EnumActionType.GET_UT_CALIBRATION_STATUS, true, null);
	}
}
