/* Stand-in for the BART protocol library's action GET_PA_CALIBRATION_STATUS (see Action). */
package fr.m2m.bart.actions;

public class ActionGetPaCalibrationStatus extends Action<Void, Boolean> {
	public ActionGetPaCalibrationStatus() {
		super(EnumActionType.GET_PA_CALIBRATION_STATUS);
	}
}
