/*
 * Builds the OneDrive section of the preferences screen. The title row holds a sign-in/out button,
 * followed by an info line and then user and storage rows, each with a caption on the left and a
 * value label on the right. Widgets are created lazily by their getters and cached in their
 * fields. initComponent fills rows 0 to 3 through getRow, so the layout set up by setLayout must
 * provide those row indexes. The value labels, the button and both popups have public getters so
 * other code can reach them. The popups are never added to the panel itself.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.popups.UiOneDrivePopup;

import fr.privenex.capture.onedrive.UiOneDriveSignOutPopup;

public class UiPrefOneDrivePanel extends RatioWidthScreenPanel {

	private ACVLabel oneDriveLabel;
	private ACVLabel oneDriveInfoLabel;
	private ACVLabel storageLabel;
	private ACVLabel storageInformationLabel;
	private ACVLabel userLabel;
	private ACVLabel userInformationLabel;
	private ACVTextButton signInOutButton;

	private UiOneDrivePopup oneDrivePopup;
	private UiOneDriveSignOutPopup oneDriveSignOutPopup;

	public UiPrefOneDrivePanel() {
		initComponent();
	}

	// ==================== Init methods ====================//
	private void initComponent() {
		setTopView(true);
		setLayout(2, 4);
		setDefaultInsets(getCentralInsets());

	    // The title and the sign-in/out button share row 0, with the button on the right.
	    getRow(0).addLeft(getOneDriveLabel());
	    getRow(0).addRight(getSignInOutButton());
	    // Row 1 holds only the info text, so its right cell stays empty.
	    getRow(1).addLeft(getOneDriveInfoLabel());

	    getRow(2).addLeft(getUserLabel());
	    getRow(2).addRight(getUserInformationLabel());

	    getRow(3).addLeft(getStorageLabel());
	    getRow(3).addRight(getStorageInformationLabel());
	}

	// ==================== Getters/setters ===================//
	private ACVLabel getOneDriveLabel() {
		if (oneDriveLabel == null) {
			oneDriveLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_TITLE));
		}
		return oneDriveLabel;
	}

	private ACVLabel getOneDriveInfoLabel() {
		if (oneDriveInfoLabel == null) {
			oneDriveInfoLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_INFO));
		}
		return oneDriveInfoLabel;
	}

	private ACVLabel getStorageLabel() {
		if (storageLabel == null) {
			storageLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_STORAGE_TITLE));
		}
		return storageLabel;
	}

	public ACVLabel getStorageInformationLabel() {
		if (storageInformationLabel == null) {
			// Starts with the text of a resource key, and this class never changes it. Any real
			// storage value must be set through this public getter.
			storageInformationLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_STORAGE_INFO));
		}
		return storageInformationLabel;
	}

	private ACVLabel getUserLabel() {
		if (userLabel == null) {
			userLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_USER_TITLE));
		}
		return userLabel;
	}

	public ACVLabel getUserInformationLabel() {
		if (userInformationLabel == null) {
			// Like the storage value, this label keeps its resource text unless other code updates
			// it through the getter.
			userInformationLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_USER_INFO));
		}
		return userInformationLabel;
	}

	public ACVTextButton getSignInOutButton() {
		if (signInOutButton == null) {
			// The button is created with the sign-in text only. Nothing in this class switches it
			// to a sign-out label.
			signInOutButton = createFixedButton(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_SIGN_IN), IGui.ESize.LARGE);
		}
		return signInOutButton;
	}

	public UiOneDrivePopup getUiOneDrivePopup() {
		if (oneDrivePopup == null) {
			// Created on the first request and then reused; this class does not place it in its
			// layout.
			oneDrivePopup = new UiOneDrivePopup();
		}
		return oneDrivePopup;
	}

	public UiOneDriveSignOutPopup getUiOneDriveSignOutPopup() {
		if (oneDriveSignOutPopup == null) {
			// The sign-out message is set only once, when the popup is first built. Repeated calls
			// return the same popup with the same text.
			oneDriveSignOutPopup = new UiOneDriveSignOutPopup();
            oneDriveSignOutPopup.setMessage(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_POPUPEND_MESSAGE_SIGNOUT));
		}
		return oneDriveSignOutPopup;
	}

	@Override
	protected int getNbColumns() {
		return 2;
	}
}
