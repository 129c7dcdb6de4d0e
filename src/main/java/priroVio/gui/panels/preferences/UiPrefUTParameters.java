/*
 * UT preferences page. A left panel and a palette panel stretch to fill their grid cells, with a
 * vertical separator between them. Both are created lazily. The units, A-scan and TCG sub-panels
 * of the left panel are registered as lazy components together with the palette panel.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.preferences.ut.UiPrefPalette;
import priroVio.gui.panels.preferences.ut.UiPrefUtLeftPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridBagConstraints;

public class UiPrefUTParameters extends CVPanel {

	private UiPrefUtLeftPanel leftPanel;
	private UiPrefPalette palettePanel;

	public UiPrefUTParameters() {
		super(LocalizedStringEmpty.INSTANCE);
		initComponent();
	}

	private void initComponent() {
		setTopView(true);
		setLayout(3, 1);
		// CENTER with BOTH fill lets the left panel stretch across its whole cell.
		addComponent(getLeftPanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addVSeparator(1, 0, 2);
		addComponent(getPalettePanel(), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
	}

	public UiPrefUtLeftPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new UiPrefUtLeftPanel();
		}
		return leftPanel;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// The left panel is not registered itself; only its three sub-panels and the palette panel
		// are.
		return new ILazyPanel[] { getLeftPanel().getUnitsPanel(), getLeftPanel().getAScanPanel(),
				getLeftPanel().getTCGPanel(), getPalettePanel() };
	}

	public UiPrefPalette getPalettePanel() {
		if (palettePanel == null) {
			palettePanel = new UiPrefPalette();
		}
		return palettePanel;
	}

}
