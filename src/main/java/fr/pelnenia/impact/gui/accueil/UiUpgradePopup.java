/*
 * Upgrade popup with two rows, a network message label beside a cloud button and a local message
 * label beside a local button, all built by the constructor through lazy getters. It keeps a state
 * and a version name for each source, which callers set and read back. Secondary popups for
 * waiting, subscription and the two release notes are created on first request and kept for reuse.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.home.ReleaseNotePopupNetwork;
import priroVio.gui.panels.home.ReleaseNotePopupUsb;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ui for upgrading software.
 */
@SuppressWarnings("serial")
public class UiUpgradePopup extends ACVPopup {

	/**
	 * Each state carries the localized message key it stands for and hands it out through
	 * getResourceKey, so a state can be used directly wherever a resource key is expected.
	 */
	public enum UpgradeState implements IResourcePropertyKey {
		NotFound(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_FOUND),
		Found(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FOUND),
		FoundExternalRepository(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FOUND_EXTERNAL_REPOSITORY),
		Done(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_DONE),
		InProgress(LocalizedResources.Specific.Home.PopUpUpgrade.mSG_IN_PROGRESS),
		Fail(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FAIL),
		NetworkNotDetected(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NETWORK_NOT_DETECTED),
		NotCompatibleVersion(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_COMPATIBLE_VERSION),
		LastVersionInstalled(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_LAST_VERSION_INSTALLED),
		AlreadyVersionInstalled(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_ALREADY_VERSION_INSTALLED),
		LastestVersionOnline(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_LASTEST_VERSION_ONLINE),
		VersionAvailbleOnUsb(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_VERSION_AVAILBLE_ONUSB),
		LastestVersionNotCompatible(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_COMPATIBLE_NAME_VERSION);

		private final IResourcePropertyKey bundleKey;

		private UpgradeState(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}

	}

	/**
	 * Popup dimension
	 */
	private static final int POPUP_WIDTH = 600;
	/**
	 * Popup dimension
	 */
	private static final int POPUP_HEIGHT = 250;

	/**
	 * Built lazily by its getter and reused afterwards, like the other popups and the labels and
	 * buttons below.
	 */
	private MessageWaitingPopup messageWaitingPopup;

	private CVMessagePopup subscribePopup;

	private ReleaseNotePopupUsb releaseNotePopupUsb;

	private ReleaseNotePopupNetwork releaseNotePopupNetwork;

	private UpgradeState state;
	private String versionName = "";
	private UpgradeState stateNetwork;
	private String versionNameNetwork = "";

	/**
	 * @return the popup height
	 */
	@Override
	public int getPopupHeight() {
		return POPUP_HEIGHT;
	}

	/**
	 * @return the popup width
	 */
	@Override
	public int getPopupWidth() {
		return POPUP_WIDTH;
	}

	public UiUpgradePopup() {
		super(createLS(LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP), POPUP_HEIGHT);
		// These defaults hold until a caller reports a check result through the setters.
		state = UpgradeState.NotCompatibleVersion;
		stateNetwork = UpgradeState.NetworkNotDetected;
		initComponents();
	}

	/**
	 * @return popup message
	 */
	public MessageWaitingPopup getMessageWaitingPopup() {
		if (messageWaitingPopup == null) {
			messageWaitingPopup = new MessageWaitingPopup();
			messageWaitingPopup.setPopupTitle(
					createLS(LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP));
		}
		return messageWaitingPopup;
	}

	/**
	 * @return subscribe popup
	 */
	public CVMessagePopup getSubscribePopup() {
		if (subscribePopup == null) {
			subscribePopup = new CVMessagePopup(
					createLS(LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP), POPUP_HEIGHT);

			// The localized subscribe message is a format pattern whose placeholder is filled with
			// the support email from the application properties.
			String info = String.format(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_UPDATE_SUBSCRIBE)
					.getValue(), GekkoUtil.getApplication().getAppProperties().getPrivenexSupportEmail());
			subscribePopup.setMessage(new LocalizedStringConstant(info));

			subscribePopup.getBtnOk().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// By the time OK is pressed the field is already set, so this getter returns
					// the same popup, which is then taken off the main frame.
					getFrameImpact().removePanel(getSubscribePopup());
				}
			});
		}
		return subscribePopup;
	}

	/**
	 * @return Release usb note popup
	 */
	public ReleaseNotePopupUsb getReleaseNotePopupUsb() {
		if (releaseNotePopupUsb == null) {
			// Both release-note popups point at the same releasenote.pdf under the Docs folder of
			// the home directory, joined with a forward slash.
			String pdfFile = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/Docs/releasenote.pdf";
			releaseNotePopupUsb = new ReleaseNotePopupUsb(
					createLS(LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), pdfFile);
		}
		return releaseNotePopupUsb;
	}

	/**
	 * @return Release network note popup
	 */
	public ReleaseNotePopupNetwork getReleaseNotePopupNetwork() {
		if (releaseNotePopupNetwork == null) {
			String pdfFile = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/Docs/releasenote.pdf";
			releaseNotePopupNetwork = new ReleaseNotePopupNetwork(
					createLS(LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), pdfFile);
		}
		return releaseNotePopupNetwork;
	}

	/**
	 * @param state
	 */
	public void setState(UpgradeState state) {
		this.state = state;
	}

	/**
	 * Get UpgradeState
	 *
	 * @return UpgradeState
	 */
	public UpgradeState getState() {
		return state;
	}

	/**
	 * @param versionName
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Get version name
	 *
	 * @return String
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @param state
	 */
	public void setStateNetwork(UpgradeState state) {
		// Stores the network state only; unlike setVersionNameNetwork, it touches no component.
		stateNetwork = state;
	}

	/**
	 * Get UpgradeState
	 *
	 * @return UpgradeState
	 */
	public UpgradeState getStateNetwork() {
		return stateNetwork;
	}

	/**
	 * @param versionName
	 */
	public void setVersionNameNetwork(String versionName) {
		// Stores the name; the following call only makes sure the network label exists and does
		// not write the name into it.
		this.versionNameNetwork = versionName;
		getMessageNetwork();
	}

	/**
	 * Get version name
	 *
	 * @return String
	 */
	public String getVersionNameNetwork() {
		return versionNameNetwork;
	}

	/**
	 * @return Local
	 */
	public ACVLabel getMessageLocal() {
		if (lblLocal == null) {
			// Both message labels start from the empty localized constant and are created once,
			// whether first asked for here or by initComponents.
			lblLocal = createLabelParameter(_E.MPTY);
		}
		return lblLocal;
	}

	/**
	 * @return Network
	 */
	public ACVLabel getMessageNetwork() {
		if (lblCloud == null) {
			lblCloud = createLabelParameter(_E.MPTY);
		}
		return lblCloud;
	}

	/**
	 * Initialize components
	 */
	private void initComponents() {
		getCentralPanel().setBorder(null);
		getCentralPanel().setEmptyInsets();
		int[] columnWidths = { 0, 0, 0 };
		int[] rowHeights = { 0, 0, 0 };
		double[] columnWeights = { 0.0, 1.0, 0.0 };
		double[] rowWeights = { 0.0, 0.0, 1.0 };

		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());
		// Each label and its button share the same second argument (0 for network, 1 for local),
		// which pairs each message with its transfer button.
		getCentralPanel().addComponent(getMessageNetwork(), 0, 0, 1, 1, 17, 1);
		getCentralPanel().addComponent(getBtnCloud(), 2, 0, 1, 1, 13, 0);
		getCentralPanel().addComponent(getMessageLocal(), 0, 1, 1, 1, 17, 1);
		getCentralPanel().addComponent(getBtnLocal(), 2, 1, 1, 1, 13, 0);

		// The inherited OK button is hidden; the popup's own controls are the two icon buttons
		// added above.
		getBtnOk().setVisible(false);
	}

	private ACVIconButton btnCloud;
	private ACVLabel lblCloud;
	private ACVIconButton btnLocal;
	private ACVLabel lblLocal;

	public ACVIconButton getBtnCloud() {
		if (btnCloud == null) {
			// The cloud button uses the LAN transfer icon and the local one the USB icon; both
			// come from the base class's central-button factory and are built once.
			btnCloud = createCentralIconButton(IconResources.Reporting.TransferByLAN);
		}
		return btnCloud;
	}

	public ACVIconButton getBtnLocal() {
		if (btnLocal == null) {
			btnLocal = createCentralIconButton(IconResources.Reporting.TransferByUSB);
		}
		return btnLocal;
	}

}
