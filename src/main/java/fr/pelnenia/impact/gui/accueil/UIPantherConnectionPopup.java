/*
 * Message popup for the Panther connection choice, with a centered row holding a USB button and a
 * Fiber button under the central panel. The buttons are created once by their getters, and callers
 * reach them through these getters to attach their actions.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Asks how the Panther instrument is connected: by USB, by fiber, or not at all (Cancel goes on in
 * emulation).
 */
public class UIPantherConnectionPopup extends CVMessagePopup {

	private ACVTextButton usbButton;
	private ACVTextButton fiberButton;

	public UIPantherConnectionPopup(ILocalizedString title) {
		super(title, 260);
		// Centered flow with a 20-pixel horizontal gap and no vertical gap; transparent so the
		// popup background shows.
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
		choices.setOpaque(false);
		choices.add(getUsbButton());
		choices.add(getFiberButton());
		getCentralPanel().add(choices, java.awt.BorderLayout.SOUTH);
	}

	/**
	 * Created on the first call; later calls return the same button, so a listener added by a
	 * caller stays on the button that is shown.
	 */
	public ACVTextButton getUsbButton() {
		if (usbButton == null) {
			usbButton = createMediumButton(createLS(Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_TITLE));
		}
		return usbButton;
	}

	public ACVTextButton getFiberButton() {
		if (fiberButton == null) {
			fiberButton = createMediumButton(createLS(Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_TITLE));
		}
		return fiberButton;
	}
}
