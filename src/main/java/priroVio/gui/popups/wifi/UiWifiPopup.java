/*
 * Builds a 550 by 550 Wi-Fi settings popup. It has a status caption and status text on top, a
 * scrollable single-selection list of WLAN profiles on the left, and a column of connect,
 * disconnect, properties and forget buttons on the right. Each component is created lazily and
 * cached by its getter, and initComponents calls them all during construction. The password and
 * properties popups are child popups built on first request and reused after that. The list and
 * its slider pane refer to each other, so their getters rely on the pane being assigned before the
 * list is built.
 */
package priroVio.gui.popups.wifi;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.list.WifiProfilesListRenderer;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.m2m.wifi.IWlanProfileInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.ListSelectionModel;

public class UiWifiPopup extends ACVPopup {

	private UiWifiPasswordPopup wifiPasswordPopup;
	private UiWifiPropertiesPopup wifiPropertiesPopup;
	private ACVTextButton wifiConnectButton;
	private ACVTextButton wifiPropertiesButton;
	private ACVTextButton wifiDisconnectButton;
	private ACVTextButton wifiForgetWlanButton;
	private ACVLabel wifiStatusLabel;
	private ACVLabel statusLabel;
	private CVSliderList<IWlanProfileInfo> list;
	private CVSliderLayeredPane<CVSliderList<IWlanProfileInfo>> sliderLayeredPane;

	public UiWifiPopup() {
		super(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_SETTINGS_WIFI),
				550, 550);
		initComponents();
	}

	private void initComponents() {
		// Set layout

		int[] nbCols = { 0, 0, getPopupWidth() / 4, getPopupWidth() / 4 };
		int[] nbRows = { 0, 0, 0, 0, 0 };
		double[] colsWeights = { 0.0d, 0.0d, 0.0d, 0.0d };
		double[] rowsWeights = { 0.0d, 0.0d, 0.0d, 0.0d, 1.0d };

		// The last two columns are a quarter of the popup width each (137 when getPopupWidth
		// returns 550, by integer division). All column weights are zero, and only the last of the
		// five rows has weight 1.0, so it takes the spare height.
		getCentralPanel().setLayout(nbCols, nbRows, colsWeights, rowsWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		getCentralPanel().addComponent(getStatusLabel(), 0, 0, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getWifiStatusLabel(), 2, 0, 2, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);

		// Starts disabled, like the disconnect button placed later in this same cell.
		getCentralPanel().addComponent(getWifiConnectButton(), 3, 1, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);

		// wifi list
		getCentralPanel().addComponent(getSliderLayeredPane(), 0, 1, 3, 4, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		// Shares cell (3, 1) with the connect button. The list pane added just above spans columns
		// 0 to 2 and rows 1 to 4.
		getCentralPanel().addComponent(getWifiDisconnectButton(), 3, 1, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);

		getCentralPanel().addComponent(getWifiPropertiesButton(), 3, 2, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);

		getCentralPanel().addComponent(getWifiForgetWlanButton(), 3, 3, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);

	}

	public ACVTextButton getWifiConnectButton() {
		if (wifiConnectButton == null) {
			wifiConnectButton = createFixedButton(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECT_WIFI),
					134, 48);
			wifiConnectButton.setEnabled(false);
		}
		return wifiConnectButton;
	}

	public ACVTextButton getWifiDisconnectButton() {
		if (wifiDisconnectButton == null) {
			wifiDisconnectButton = createFixedButton(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_DISCONNECT_WIFI),
					134, 48);
			wifiDisconnectButton.setEnabled(false);
		}
		return wifiDisconnectButton;
	}

	public ACVTextButton getWifiPropertiesButton() {
		if (wifiPropertiesButton == null) {
			wifiPropertiesButton = createFixedButton(createLS(
					LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_PROPERTIES_WIFI),
					134, 48);
		}
		return wifiPropertiesButton;
	}

	public ACVTextButton getWifiForgetWlanButton() {
		if (wifiForgetWlanButton == null) {
			wifiForgetWlanButton = createFixedButton(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_FORGET_WIFI),
					134, 48);
		}
		return wifiForgetWlanButton;
	}

	private ACVLabel getStatusLabel() {
		if (statusLabel == null) {
			statusLabel = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_STATUS_WIFI));
		}
		return statusLabel;
	}

	public ACVLabel getWifiStatusLabel() {
		if (wifiStatusLabel == null) {
			wifiStatusLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.RIGHT,
					(int) LabelResourceManager.getSingleton()
							.getPropertyValue(ILabelResourceManager.LabelProperty.Medium.Size));
			wifiStatusLabel.setEnabled(false);
		}
		return wifiStatusLabel;
	}

	/**
	 * Static, so every UiWifiPopup's profile list uses this one renderer.
	 */
	private static WifiProfilesListRenderer wifiProfilesCellRenderer = new WifiProfilesListRenderer();

	/**
	 * Builds the list inside the slider pane, with single selection and the shared renderer. It
	 * calls getSliderLayeredPane, whose setView calls back into this getter. During construction
	 * initComponents asks for the pane first, so the pane is already assigned when the list is
	 * made.
	 */
	public CVSliderList<IWlanProfileInfo> getSliderList() {
		if (list == null) {
			list = new CVSliderList<IWlanProfileInfo>(getSliderLayeredPane(), false);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(wifiProfilesCellRenderer);
		}
		return list;
	}

	/**
	 * The field is assigned before setView calls getSliderList, so when getSliderList asks for the
	 * pane it gets this instance instead of building another. Minimum and preferred size are two
	 * thirds of the popup width by 250 (366 by 250 for a width of 550). The application frame's
	 * numeric popup is set as the scroll pane's priority component.
	 */
	private CVSliderLayeredPane<CVSliderList<IWlanProfileInfo>> getSliderLayeredPane() {
		if (sliderLayeredPane == null) {
			sliderLayeredPane = new CVSliderLayeredPane<CVSliderList<IWlanProfileInfo>>();
			sliderLayeredPane.getScrollPane()
					.setPriorityComponent(GekkoUtil.getApplication().getFrame().getNumericPopup());
			sliderLayeredPane.setMinimumSize(new Dimension((2 * getPopupWidth() / 3), 250));
			sliderLayeredPane.setPreferredSize(new Dimension((2 * getPopupWidth() / 3), 250));
			sliderLayeredPane.setView(getSliderList());
			sliderLayeredPane.setOpaque(false);
		}
		return sliderLayeredPane;
	}

	/**
	 * The first call builds the popup; later calls return that same instance along with whatever
	 * its components then hold.
	 */
	public UiWifiPasswordPopup getWifiPasswordPopup() {
		if (wifiPasswordPopup == null) {
			wifiPasswordPopup = new UiWifiPasswordPopup();
		}
		return wifiPasswordPopup;
	}

	public UiWifiPropertiesPopup getWifiPropertiesPopup() {
		if (wifiPropertiesPopup == null) {
			wifiPropertiesPopup = new UiWifiPropertiesPopup();
		}
		return wifiPropertiesPopup;
	}

}
