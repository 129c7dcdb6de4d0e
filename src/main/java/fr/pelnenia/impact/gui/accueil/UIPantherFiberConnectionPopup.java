/*
 * Form popup for a fiber connection, laid out as a grid of four rows. Each row has a label in
 * column 0 and a control in column 1; the Panther rows also have the Scan and Detect buttons in
 * column 2. Every control is created lazily by its public getter, which callers use to fill the
 * combo boxes and fields and to attach the button actions.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.ACVTextField;

import fr.m2m.hal.platform.INetwork;
import fr.m2m.hal.platform.Panther;

/**
 * Fiber connection of the Panther instrument: the network card of this computer with its address,
 * then the Panther found on it (Scan) with its address (Detect reads it from the instrument).
 */
public class UIPantherFiberConnectionPopup extends ACVPopup {

	/**
	 * Width passed to createComboBox for both combo boxes.
	 */
	private static final int COMBO_WIDTH = 260;

	private ACVComboBox<INetwork> cbNetwork;
	private ACVTextField tfNetworkIp;
	private ACVComboBox<Panther> cbPanther;
	private ACVTextField tfPantherIp;
	private ACVTextButton btnScanButton;
	private ACVTextButton btnDetectButton;

	public UIPantherFiberConnectionPopup(ILocalizedString title) {
		super(title, 320);
		initComponents();
	}

	private void initComponents() {
		// Three columns and four rows. The column weights .3, 1, .3 give the middle control column
		// most of the extra width, and the zero row weights keep every row at its preferred
		// height.
		int[] cols = new int[] { 0, 0, 0 };
		double[] cws = new double[] { .3, 1, .3 };
		int[] rows = new int[] { 0, 0, 0, 0 };
		double[] rws = new double[] { 0, 0, 0, 0 };
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		// addComponent takes the column and then the row: row 0 network, 1 network IP, 2 Panther
		// with Scan, 3 Panther IP with Detect.
		getCentralPanel().addComponent(createLabelParameter(new _C("Network")), 0, 0);
		getCentralPanel().addComponent(getCbNetwork(), 1, 0);
		getCentralPanel().addComponent(createLabelParameter(new _C("IP")), 0, 1);
		getCentralPanel().addComponent(getTfNetworkIp(), 1, 1);
		getCentralPanel().addComponent(createLabelParameter(new _C("Panther")), 0, 2);
		getCentralPanel().addComponent(getCbPanther(), 1, 2);
		getCentralPanel().addComponent(getBtnScanButton(), 2, 2);
		getCentralPanel().addComponent(createLabelParameter(new _C("IP")), 0, 3);
		getCentralPanel().addComponent(getTfPantherIp(), 1, 3);
		getCentralPanel().addComponent(getBtnDetectButton(), 2, 3);
	}

	public ACVComboBox<INetwork> getCbNetwork() {
		if (cbNetwork == null) {
			// Created empty; its items are set by whoever holds this popup.
			cbNetwork = createComboBox(COMBO_WIDTH);
		}
		return cbNetwork;
	}

	/** Address of the selected network card: shown, not edited. */
	public ACVTextField getTfNetworkIp() {
		if (tfNetworkIp == null) {
			tfNetworkIp = createTextField();
			// Read-only, while the Panther IP field stays editable.
			tfNetworkIp.setEditable(false);
		}
		return tfNetworkIp;
	}

	public ACVComboBox<Panther> getCbPanther() {
		if (cbPanther == null) {
			cbPanther = createComboBox(COMBO_WIDTH);
		}
		return cbPanther;
	}

	public ACVTextField getTfPantherIp() {
		if (tfPantherIp == null) {
			// Editable, unlike the network IP field.
			tfPantherIp = createTextField();
		}
		return tfPantherIp;
	}

	public ACVTextButton getBtnScanButton() {
		if (btnScanButton == null) {
			// Unlike Detect, this label is a plain _C string rather than a resource key.
			btnScanButton = createMediumButton(new _C("Scan"));
		}
		return btnScanButton;
	}

	public ACVTextButton getBtnDetectButton() {
		if (btnDetectButton == null) {
			btnDetectButton = createMediumButton(createLS(Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT));
		}
		return btnDetectButton;
	}
}
