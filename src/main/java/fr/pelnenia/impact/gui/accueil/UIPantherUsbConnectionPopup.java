package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;

/**
 * Asks the user to plug the Panther instrument by USB; OK starts the detection.
 */
public class UIPantherUsbConnectionPopup extends CVMessagePopup {

	public UIPantherUsbConnectionPopup(ILocalizedString title) {
		super(title, 220);
		// Unlike the connection choice popup, no button is added here: only the message.
		setMessage(createLS(Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT));
	}
}
