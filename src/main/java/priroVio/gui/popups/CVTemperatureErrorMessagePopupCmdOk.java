/*
 * Shows a temperature error in an icon message popup, with a title from the resource bundle and a
 * height from the TemperaturePopup resources. The main message defaults to MSG_WARNING unless
 * another key is given. setWarningDescription then replaces the editor pane's text and, by
 * default, puts the warning details label in front of the description.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Popup destinée à l'affichage d'un message d'erreur.
 */
public class CVTemperatureErrorMessagePopupCmdOk extends IconMessagePopup {

	//---------------------------------------------------------------------------
	// Variables d'instance.
	private final ILocalizedString messageWarningDetail = this.createLS(LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);
	
	//---------------------------------------------------------------------------
	public CVTemperatureErrorMessagePopupCmdOk(String commandOk, IResourcePropertyKey title, IResourcePropertyKey icon) {
		// Uses MSG_WARNING as the message key.
		this(commandOk, title, icon, LocalizedResources.General.PopUp.Display.MSG_WARNING);
	}

	//---------------------------------------------------------------------------
	public CVTemperatureErrorMessagePopupCmdOk(String commandOk, IResourcePropertyKey title, IResourcePropertyKey icon, IResourcePropertyKey keyMessage) {
		super(commandOk,
				new LocalizedString(getBundle(), title),
				icon,
				(Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.TemperaturePopup.Height),
				false);
								
		// Field initializers have run by the time the super call returns, so messageWarningDetail
		// is ready for setWarningDescription.
		ILocalizedString localizedString = this.createLS(keyMessage);
		this.setMessage(localizedString);
	}

	//---------------------------------------------------------------------------
	public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString) {
		this.setWarningDescription(warningDescriptionLocalizedString, true);
	}

	//---------------------------------------------------------------------------
	public void setWarningDescription(ILocalizedString warningDescriptionLocalizedString, boolean defaultPrefix) {
		// The editor pane is shown only when the prefix is used; without the prefix the text is
		// still set but the pane is hidden.
		this.getEditorPane().setVisible(defaultPrefix);
		ILocalizedString msg;
		if (defaultPrefix) {
			// The warning details label comes first, followed by the caller's description.
			msg = new LocalizedStringConcat(new ILocalizedString[]{messageWarningDetail, warningDescriptionLocalizedString});
		} else {
			msg = warningDescriptionLocalizedString;
		}
		this.getEditorPane().setLocalizedString(msg);
		// Called after the new string is in the pane.
		this.updateI18n();
	}
}
