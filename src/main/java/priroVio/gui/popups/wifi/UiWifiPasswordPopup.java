/*
 * Builds a 550 by 350 popup with an empty title whose single stretching column stacks a connection
 * status label, a password field, a red invalid-Wi-Fi message and an auto-connection checkbox.
 * Each getter creates its component lazily, and initComponents calls them all during construction.
 * refreshPopupLocation places the popup under the title panel instead of where the base class
 * would put it.
 */
package priroVio.gui.popups.wifi;

import priroVio.gui.bases.IGui;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;

import java.awt.Color;
import java.awt.GridBagConstraints;

public class UiWifiPasswordPopup extends ACVPopup {

	private ACVPasswordField passwordField;
	private ACVLabel connectionStatusLabel;
	private ACVLabel failedLoginLabel;
	private ACVCheckBox autoConnectionCheckbox;

	public UiWifiPasswordPopup() {
		super(_E.MPTY, 550, 350, true, false);
		initComponents();
	}

	private void initComponents() {
		// Set layout

		int[] nbCols = { 0 };
		int[] nbRows = { 0, 0, 0, 0 };
		double[] colsWeights = { 1.0d };
		double[] rowsWeights = { 0.0d, 0.0d, 0.0d, 0.0d };

		// One column with weight 1.0 and four zero-weight rows; the components fill their cells in
		// rows 0 to 3.
		getCentralPanel().setLayout(nbCols, nbRows, colsWeights, rowsWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		getCentralPanel().addComponent(getConnectionStatusLabel(), 0, 0, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		getCentralPanel().addComponent(getPasswordField(), 0, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		getCentralPanel().addComponent(getFailedLoginLabel(), 0, 2, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		getCentralPanel().addComponent(getAutoConnectionCheckbox(), 0, 3, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
	}

	/**
	 * Centres the popup horizontally on getCenterPopup().x, puts its top at the title panel height
	 * and sizes it to its preferred size. For a centre x of 640 and a preferred width of 550, the
	 * left edge is 640 - 275 = 365.
	 */
	@Override
	public void refreshPopupLocation() {
		setBounds(getCenterPopup().x - this.getPreferredSize().width / 2, getTitlePanelHeight(),
				this.getPreferredSize().width, this.getPreferredSize().height);
		repaint();
	}

	public ACVLabel getConnectionStatusLabel() {
		if (connectionStatusLabel == null) {
			// The font size comes from the popup resource property for the central panel, cast to
			// int; the label starts empty, left aligned and disabled.
			connectionStatusLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.LEFT,
					(int) PopupResourceManager.getSingleton()
							.getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontSize));
			connectionStatusLabel.setEnabled(false);
		}

		return connectionStatusLabel;
	}

	public ACVLabel getFailedLoginLabel() {
		if (failedLoginLabel == null) {
			failedLoginLabel = createLabelParameter(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_INVALID_WIFI));
			failedLoginLabel.setTextColor(Color.red);
		}

		return failedLoginLabel;
	}

	public ACVPasswordField getPasswordField() {
		// Create the password field
		if (passwordField == null) {
			passwordField = createPasswordField();
		}

		return passwordField;
	}

	public ACVCheckBox getAutoConnectionCheckbox() {
		// Create auto-connection checkbox
		if (autoConnectionCheckbox == null) {
			autoConnectionCheckbox = createCheckBox(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CHECKBOX_WIFI), 30);
			autoConnectionCheckbox.setSelected(true);
		}

		return autoConnectionCheckbox;
	}
}
