package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;

/**
 * Popup d'avertissement de disque plein.
 * 
 */
public class FullDiskWarningPopup extends MessagePopupOK {

	/**
	 * Creates a new warning popup.
	 *
	 * @param title l'intitulé
	 * @param keyMessage la clé du message
	 */
	public FullDiskWarningPopup(IResourceBundleKey title, IResourceBundleKey keyMessage) {
		// The title and the message are resolved from the same default resource bundle.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), title));

		final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), keyMessage);
		setMessage(localizedString);
	}
	
	/**
	 * Creates a new warning popup.
	 *
	 * @param command la commande
	 * @param title l'intitulé
	 * @param keyMessage la clé du message
	 */
	public FullDiskWarningPopup(String command, IResourceBundleKey title, IResourceBundleKey keyMessage) {
		// Same as the other constructor, but it also forwards a command string to MessagePopupOK.
		super(command, new LocalizedString(ResourceService.getDefault().getBundle(), title));

		final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), keyMessage);
		setMessage(localizedString);
	}

	/**
	 * Both gradient colours come from the warning palette, and the subclass inherits them.
	 */
	@Override
	protected Color createGradientColor1() {
		return UiColorFactory.General.Validation.Warning.IMPACT_WARNING_1;
	}

	@Override
	protected Color createGradientColor2() {
		return UiColorFactory.General.Validation.Warning.IMPACT_WARNING_2;
	}

	

}
