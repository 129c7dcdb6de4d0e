/* Stand-in for the BART protocol library's action GET_CALIBRATION_DATE (see Action). */
package fr.m2m.bart.actions;

public class ActionGetCalibrationDate extends Action<Void, String> {
	public ActionGetCalibrationDate() {
		super(EnumActionType.GET_CALIBRATION_DATE);
	}
}
