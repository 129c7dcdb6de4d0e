/*
 * Message pop-up for reaching the gate limit, 300 wide, with a localized title and body. The
 * cancel button is shown only when the constructor flag is true.
 */
package priroVio.gui.panels.assistants.gates;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

import fr.pelnenia.impact.core.HardwarePropertiesManager;

public class CVGateLimitReachedPopup extends CVMessagePopup {

	public CVGateLimitReachedPopup(boolean cancellable) {
		super(createLS(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED), 300);
		// The message is formatted with HardwarePropertiesManager.getCountOfCScanMax(), so the
		// limit it shows follows the hardware properties.
		getEditorPane().setLocalizedString(createLSFCA(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED_MSG, HardwarePropertiesManager.getCountOfCScanMax()));
		if (cancellable)
			getBtnCancel().setVisible(true);
	}

	@Override
	protected boolean isSingleton() {
		return false;
	}

}
