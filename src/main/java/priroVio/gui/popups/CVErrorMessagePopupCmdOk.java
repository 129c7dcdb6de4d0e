/*
 * Error popup with an icon and an OK command, with its height taken from the temperature popup
 * height setting and its title and message built through createLS. Without an explicit message key
 * it shows the generic warning message. setWarningDescription puts an extra description in the
 * editor pane, optionally prefixed by the warning-details label.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.properties.IResourcePropertyKey;

public class CVErrorMessagePopupCmdOk extends IconMessagePopup
{
	// message de la warning
    private final ILocalizedString messageWarningDetail = createLS(LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);

    public CVErrorMessagePopupCmdOk(final String commandOk, final IResourcePropertyKey title, final IResourcePropertyKey icon)
    {
        this(commandOk, title, icon, LocalizedResources.General.PopUp.Display.MSG_WARNING);
    }

    public CVErrorMessagePopupCmdOk(final String commandOk, final IResourcePropertyKey title, final IResourcePropertyKey icon, final IResourcePropertyKey keyMessage)
    {
        super(commandOk, createLS(title), 
        								icon, ((Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.TemperaturePopup.Height))
        								, false);
        final ILocalizedString localizedString = createLS(keyMessage);
        setMessage(localizedString);
    }

    public void setWarningDescription(final ILocalizedString warningDescriptionLocalizedString)
    {
        this.setWarningDescription(warningDescriptionLocalizedString, true);
    }

    public void setWarningDescription(final ILocalizedString warningDescriptionLocalizedString, final boolean defaultPrefix)
    {
        // The pane is visible only when the prefix is used; with defaultPrefix false the
        // description alone is set but hidden.
        this.getEditorPane().setVisible(defaultPrefix);
        // With the prefix, the details label precedes the given description in one concatenated
        // string.
        final ILocalizedString msg = defaultPrefix ? new LocalizedStringConcat(new ILocalizedString[] { this.messageWarningDetail, warningDescriptionLocalizedString })
                                                   : warningDescriptionLocalizedString;
        this.getEditorPane().setLocalizedString(msg);
        this.updateI18n();
    }

}
