/*
 * Builds a 550 by 500 popup with an empty title. It holds one editor pane, created by the UI
 * factory's panel factory with a preferred size of 495 by 280, spanning both columns of the first
 * row.
 */
package priroVio.gui.popups.wifi;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.lang.localized._E;
import priroVio.gui.popups.ACVPopup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

public class UiWifiPropertiesPopup extends ACVPopup {

	private CVEditorPane wlanEditorPane;

	public UiWifiPropertiesPopup() {
		super(_E.MPTY, 550, 500, false, false);
		initComponents();
	}

	private void initComponents() {
		// Set layout

		int[] nbCols = { 0, 0 };
		int[] nbRows = { 0, 0 };
		double[] colsWeights = { 0.0d, 0.0d };
		double[] rowsWeights = { 0.0d, 0.0d };

		getCentralPanel().setLayout(nbCols, nbRows, colsWeights, rowsWeights);
		getCentralPanel().setDefaultInsets(getCentralInsets());

		getCentralPanel().addComponent(getEditorPane(), 0, 0, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
	}

	/**
	 * Same placement rule as the password popup: centred horizontally on getCenterPopup().x, with
	 * its top at the title panel height and its size taken from getPreferredSize.
	 */
	@Override
	public void refreshPopupLocation() {
		setBounds(getCenterPopup().x - this.getPreferredSize().width / 2, getTitlePanelHeight(),
				this.getPreferredSize().width, this.getPreferredSize().height);
		repaint();
	}

	public CVEditorPane getEditorPane() {
		if (wlanEditorPane == null) {
			wlanEditorPane = getUiFactory().getPanelFactory().createEditorPane();
			wlanEditorPane.setPreferredSize(new Dimension(495, 280));
		}

		return wlanEditorPane;
	}
}
