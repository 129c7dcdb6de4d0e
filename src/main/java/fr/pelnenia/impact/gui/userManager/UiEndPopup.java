package fr.pelnenia.impact.gui.userManager;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.IconMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;

public class UiEndPopup extends IconMessagePopup {

	/**
	 * False until a caller sets it, so the popup defaults to not being opened from the panel
	 * button.
	 */
	private boolean powerOffByPanel = false;

	/**
	 * Constructor.
	 */
	public UiEndPopup() {
		// The first argument is an identifier string passed to IconMessagePopup; the width is 270.
		super("Home_Quit_Shutdown", createLS(LocalizedResources.Specific.Home.PopupEnd.LBL_END_MESSAGE),
				IconResources.Popup.Quit, 270, true);
	}

	/**
	 * Informs whether this popup is displayed by pressing off the button on the
	 * panel. If it's the case, return true, else false.
	 * 
	 * @param powerOffByPanel
	 *            true if popup is called by shut down on the panel
	 */
	public void setPowerOffByPanel(final boolean powerOffByPanel) {
		this.powerOffByPanel = powerOffByPanel;
	}

	/**
	 * Returns true if popup is called by shut down on the panel
	 * 
	 * @return true if popup is called by shut down on the panel
	 */
	public boolean isPowerOffByPanel() {
		return powerOffByPanel;
	}

	/**
	 * Sets ending message.
	 * 
	 * @param isEmu
	 *            the emulator mode
	 */
	public void setEndingMessage(final boolean isEmu) {
		// Emulator mode shows the quit message; otherwise it shows the shutdown message.
		final IResourcePropertyKey msgLabel = isEmu ? LocalizedResources.Specific.Inspection.End.MSG_QUIT
				: LocalizedResources.Specific.Inspection.End.MSG_SHUTDOWN;
		setMessage(createLS(msgLabel));
	}
}
