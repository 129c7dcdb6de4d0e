/*
 * Yes/no message popup asking for confirmation before a soft gate is updated. Its title and
 * message are localized soft-gate confirmation strings resolved in the constructor; the yes/no
 * buttons come from MessagePopupYesNo.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Popup which asks for the user a confirmation to update a soft gate.
 *
 */
public class UiSoftGateConfirmPopup extends MessagePopupYesNo
{

	public UiSoftGateConfirmPopup()
	{
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_TITLE));
		// The message is set after the base constructor has run, since the base takes only the
		// title.
		setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_MSG));
	}
}
