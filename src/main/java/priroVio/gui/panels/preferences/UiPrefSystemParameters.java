/*
 * System parameters page: a left and a right panel in a three-column grid around a vertical
 * separator in column 1, each built once by its getter. The lazy components reported to the base
 * class are three sub-panels of the left panel (localization, localization for the PC product, and
 * screen) plus the right panel, not the left panel itself.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.preferences.parameters.UiPrefLeftPanel;
import priroVio.gui.panels.preferences.parameters.UiPrefRightPanel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import javax.swing.JSeparator;

public class UiPrefSystemParameters extends CVPanel {

	private JSeparator separator;

	private UiPrefRightPanel rightPanel;

	private UiPrefLeftPanel leftPanel;

	public UiPrefSystemParameters() {
		super(LocalizedStringEmpty.INSTANCE);
		initComponent();
	}

	private void initComponent() {
		setTopView(true);
		setLayout(3, 1);
		addComponent(getLeftPanel(), 0, 0);
		addVSeparator(1, 0, 2);
		addComponent(getRightPanel(), 2, 0);
	}

	public UiPrefRightPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new UiPrefRightPanel();
		}
		return rightPanel;
	}

	
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getLeftPanel().getLocalizationPanel(), getLeftPanel().getLocalizationPanelProductPC(),
				getLeftPanel().getScreenPanel(), getRightPanel() };
	}

	public UiPrefLeftPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new UiPrefLeftPanel();
		}
		return leftPanel;
	}
	/**
	 * Builds the JSeparator once, painted with the shared separator colour.
	 */
	public JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
			separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		}
		return separator;
	}
}
