package fr.privenex.capture.onedrive;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.IconMessagePopup;
import priroVio.gui.popups.PopupResourceManager;

/**
 * Same title, icon and height as the other OneDrive popups; only the class differs.
 */
public class UiOneDriveSignOutPopup extends IconMessagePopup {

    /**
     * Basic constructor
     */
    public UiOneDriveSignOutPopup() {
        super(
            // Build the title from localized resources
        	createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_TITLE),
            // Get icon resources from an icon container
            IconResources.Popup.Quit,
            // Get height from resources
            (int) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.Height));
    }
}
