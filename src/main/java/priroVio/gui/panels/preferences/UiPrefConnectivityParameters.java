/*
 * Connectivity preferences page. A left and a right panel sit in a three-column grid, with a
 * vertical separator in column 1. Both panels are created lazily. The same instances are returned
 * to the base class as lazy components, together with two sub-panels taken from the left panel.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.preferences.parameters.UiPrefConnectivityLeftPanel;
import priroVio.gui.panels.preferences.parameters.UiPrefConnectivityRightPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

public class UiPrefConnectivityParameters extends CVPanel {
	
	private UiPrefConnectivityRightPanel rightPanel;
	private UiPrefConnectivityLeftPanel leftPanel;

	public UiPrefConnectivityParameters() {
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

	public UiPrefConnectivityRightPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new UiPrefConnectivityRightPanel();
		}
		return rightPanel;
	}

	public UiPrefConnectivityLeftPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = new UiPrefConnectivityLeftPanel();
		}
		return leftPanel;
	}
	
	
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Lists the left panel, two of its sub-panels and the right panel. Any new lazy sub-panel
		// has to be added here to be handled with the others.
		return new ILazyPanel[] { getLeftPanel(), getLeftPanel().getConnectivityRightPanel(), getLeftPanel().getOneDrivePanel(),
				getRightPanel()};
	}
}
