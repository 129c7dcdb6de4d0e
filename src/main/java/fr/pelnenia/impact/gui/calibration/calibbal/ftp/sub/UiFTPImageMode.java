/*
 * Shows one mode's picture as a selectable image in a one-cell panel. The picture is looked up by
 * the mode's string form plus ".png". The image panel is built once, on first request, and then
 * reused.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumFTPMode;

import java.awt.Dimension;

public class UiFTPImageMode extends CVPanel {

	private ImpactImageSelectionPanel imagePanel;

	private final EnumFTPMode mode;

	/**
	 * Falls back to the LL mode so that the panel can still be built without an argument.
	 */
	@SuppressWarnings("unused")
	protected UiFTPImageMode() {
		this(EnumFTPMode.LL);
	}

	public UiFTPImageMode(EnumFTPMode mode) {
		this.mode = mode;
		initComponents();
	}

	private void initComponents() {
		setLayout(1, 1);
		addComponent(getImagePanel(), 0, 0);
	}

	public ImpactImageSelectionPanel getImagePanel() {
		if (imagePanel == null) {
			imagePanel = new ImpactImageSelectionPanel(
					ResourceService.getImageFor(mode.toString() + ".png"));
			imagePanel.setPreferredSize(new Dimension(80, 80));
		}
		return imagePanel;
	}

	/**
	 * Forwards availability to the image panel, creating the panel first if it does not exist yet.
	 */
	public void setFeatureAvailable(boolean isFeatureAvailable) {
		getImagePanel().setFeatureAvailable(isFeatureAvailable);
	}
}
