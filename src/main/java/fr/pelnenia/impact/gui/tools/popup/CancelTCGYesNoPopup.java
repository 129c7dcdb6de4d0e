/*
 * A yes/no message popup whose body text is picked by a Mode from four localized messages, while
 * the title stays the amplitude-calibration cancel label in every mode. The constructor starts in
 * CALIBRATION_AMPLITUDE. Each setMode call swaps the message, stores the mode so getMode can
 * return it, and shows the cancel button.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

@SuppressWarnings("serial")
public class CancelTCGYesNoPopup extends CVMessagePopup
{
	private Mode mode;

	public enum Mode
	{
		CALIBRATION_AMPLITUDE, BEAM_BALANCING, AVG_INCOMPATIBLE, BEAM_BALANCING_TCG
	}

	public CancelTCGYesNoPopup()
	{
		super(createLS(LocalizedResources.General.PopUp.Generic.LBL_CANCEL_CALIBRATION_AMPLITUDE), 220);
		setMode(Mode.CALIBRATION_AMPLITUDE);
	}

	public void setMode(Mode mode)
	{
		// A null mode throws at the switch itself. The default branch can only be reached if a
		// constant is added to Mode without a case here, and because it throws before the field is
		// assigned, the earlier mode stays recorded.
		switch (mode) {
		case CALIBRATION_AMPLITUDE:
			setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_CANCEL_CALIBRATION_AMPLITUDE));
			break;
		case BEAM_BALANCING:
			setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_CANCEL_BEAM_BALANCING));
			break;
		case BEAM_BALANCING_TCG:
			setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_CANCEL_BEAM_BALANCING_TCG));
			break;
		case AVG_INCOMPATIBLE:
			setMessage(createLS(LocalizedResources.General.PopUp.Generic.MSG_INCOMPATIBLE_AVG));
			break;
		default:
			throw new UnsupportedOperationException();
		}
		this.mode = mode;
		// This runs after every mode change, so a cancel button hidden by a caller comes back on
		// the next setMode.
		getBtnCancel().setVisible(true);
	}

	public Mode getMode()
	{
		return mode;
	}
}
