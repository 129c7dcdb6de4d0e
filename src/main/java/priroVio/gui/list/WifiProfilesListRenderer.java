/*
 * Renders one wireless profile per list row: a signal-strength icon on the left, the network name
 * in the centre and a connected icon on the right. The three labels are built lazily when the
 * constructor lays them out, and they are reused for every row. getListCellRendererComponent
 * refills all three from the profile for each row. It picks the signal icon by comparing the
 * signal quality with thresholds from the list resources.
 */
package priroVio.gui.list;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.labels.FixedIconLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.lang.localized._C;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.m2m.wifi.IWlanProfileInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * A dedicated implementation of a {@link ACVListCellRenderer} used to display information associated to a wireless connection profile.
 */
public class WifiProfilesListRenderer extends ACVListCellRenderer<IWlanProfileInfo> {

	/** Label showing wireless profile name text. */
	private ACVLabel		wlanProfileLabel;
	/** Label showing if current profile is connected or not. */
	private ACVIconLabel	wlanConnectedLabel;
	/** Icon for signal quality. */
	private ACVIconLabel	wlanSignalIcon;

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================

	public WifiProfilesListRenderer() {
		initComponents();
	}

	private void initComponents() {
		setBorder(new EmptyBorder(new Insets(gap, gap, gap, gap)));
		setLayout(new BorderLayout(gap, gap));
		add(getWlanSignalIcon(), BorderLayout.WEST);
		add(getWlanProfileLabel(), BorderLayout.CENTER);
		add(getWlanConnectedLabel(), BorderLayout.EAST);
	}

	/**
	 * The font size comes from the medium label property and is set once, when the label is
	 * created.
	 */
	private ACVLabel getWlanProfileLabel() {
		if (wlanProfileLabel == null) {
			wlanProfileLabel = new AutoResizableLabel();
			wlanProfileLabel.setFontSize((Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.Medium.Size));
		}
		return wlanProfileLabel;
	}

	private ACVIconLabel getWlanSignalIcon() {
		if (wlanSignalIcon == null) {
			// Starts with the no-signal icon; each rendered row replaces it through
			// getWifiLevelIcon.
			wlanSignalIcon = new FixedIconLabel(IGui.EAlignment.LEFT, 0, 0, getListIconWidth(), getListIconHeight(), IconResources.Popup.Wifi.None);
		}
		return wlanSignalIcon;
	}

	private ACVIconLabel getWlanConnectedLabel() {
		if (wlanConnectedLabel == null) {
			wlanConnectedLabel = new FixedIconLabel(IGui.EAlignment.LEFT, 0, 0, getListIconWidth(), getListIconHeight(), IconResources.Popup.Wifi.Connected);
		}
		return wlanConnectedLabel;
	}

	// ====================================================================
	// SPECIFIC METHODS & ANCESTOR OVERRIDES
	// ====================================================================

	@Override
	public Component getListCellRendererComponent(JList<? extends IWlanProfileInfo> list, IWlanProfileInfo value, int index, boolean isSelected,
			boolean cellHasFocus) {
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The value must not be null, because its SSID is read from it directly.
		final String profile = value.getSsid();
		getWlanProfileLabel().setLocalizedString(new _C(profile));
		// Both branches set visibility because one label serves every row; setting it only when
		// connected would leave the icon showing on later rows.
		if (value.isConnected()) {
			getWlanConnectedLabel().setVisible(true);
		} else {
			getWlanConnectedLabel().setVisible(false);
		}
		getWlanSignalIcon().setIconName(getWifiLevelIcon(value));
		return component;
	}

	// ========================================= PRIVATE METHODS
	private int getListIconWidth() {
		// Read on each call, but used only when the icon labels are first created.
		return (int) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.Icons.Width);
	}

	private int getListIconHeight() {
		return (int) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.Icons.Height);
	}

	private IResourcePropertyKey getWifiLevelIcon(IWlanProfileInfo value) {
		IResourcePropertyKey iconName;
		// Thresholds are compared in order, and each band's limit is exclusive. With None, Low and
		// Medium at, say, 20, 50 and 80, a quality of 50 gives the Medium icon, and 80 or more
		// gives High.
		if (value.getSignalQuality() < (int) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.WlanSignal.None)) {
			iconName = IconResources.Popup.Wifi.None;
		} else if (value.getSignalQuality() < (int) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.WlanSignal.Low)) {
			iconName = IconResources.Popup.Wifi.Low;
		} else if (value.getSignalQuality() < (int) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.WlanSignal.Medium)) {
			iconName = IconResources.Popup.Wifi.Medium;
		} else {
			iconName = IconResources.Popup.Wifi.High;
		}
		return iconName;
	}

}
