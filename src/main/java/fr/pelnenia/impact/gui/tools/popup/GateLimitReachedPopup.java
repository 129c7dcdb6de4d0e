/*
 * A message popup saying the gate limit has been reached. The maximum C-scan count from
 * HardwarePropertiesManager is inserted into the text, and the cancel button appears only when
 * cancellable is true.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.CVMessagePopup;

import fr.pelnenia.impact.core.HardwarePropertiesManager;

@SuppressWarnings("serial")
public class GateLimitReachedPopup extends CVMessagePopup
{
	public GateLimitReachedPopup(boolean cancellable)
	{
		super(createLS(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED), 300);
		getEditorPane().setLocalizedString(createLSFCA(LocalizedResources.Specific.Settings.Gates.Interior.LBL_GATE_LIMIT_REACHED_MSG, HardwarePropertiesManager.getCountOfCScanMax()));
		getBtnCancel().setVisible(cancellable);
	}
}
