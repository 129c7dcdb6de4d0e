/*
 * Warning popup with an icon and an OK command, with its height taken from the temperature popup
 * height setting. Its title is resolved through getBundle, and its message comes from the given
 * key or from the generic warning message key. setWarningDescription puts an extra description in
 * the editor pane, optionally prefixed by the warning-details label.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.properties.IResourcePropertyKey;

public class CVBatteryShutdownMessagePopupCmdOk extends IconMessagePopup
{
	// message de la warning
    private final ILocalizedString messageWarningDetail = createLS(LocalizedResources.General.PopUp.Display.LBL_WARNING_DETAILS);
    
    public CVBatteryShutdownMessagePopupCmdOk(final String commandOk, final IResourcePropertyKey title, final IResourcePropertyKey icon)
    {
    	this(commandOk, title, icon, LocalizedResources.General.PopUp.Display.MSG_WARNING);
    }
    
    public CVBatteryShutdownMessagePopupCmdOk(final String commandOk, final IResourcePropertyKey title, final IResourcePropertyKey icon, final IResourcePropertyKey keyMessage)
    {
        super(commandOk, new LocalizedString(getBundle(), title), 
        								icon, ((Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.TemperaturePopup.Height))
        								, false);
        final ILocalizedString localizedString = createLS(keyMessage);
        this.setMessage(localizedString );
    }
    
    public void setWarningDescription(final ILocalizedString warningDescriptionLocalizedString)
    {
    	this.setWarningDescription(warningDescriptionLocalizedString, true);
    }
    
    public void setWarningDescription(final ILocalizedString warningDescriptionLocalizedString, final boolean defaultPrefix)
    {
    	// The pane is shown only when the prefix is used; with defaultPrefix false the bare
    	// description is still set but stays hidden.
    	this.getEditorPane().setVisible(defaultPrefix);
    	// With the prefix, the details label comes first, followed by the given description.
    	final ILocalizedString msg = defaultPrefix ? new LocalizedStringConcat(new ILocalizedString[] { this.messageWarningDetail, warningDescriptionLocalizedString })
    												: warningDescriptionLocalizedString;
        this.getEditorPane().setLocalizedString(msg);
        this.updateI18n();
    }
    
}
