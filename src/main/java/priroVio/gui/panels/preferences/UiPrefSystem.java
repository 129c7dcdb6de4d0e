/*
 * General settings page whose central panel holds a single tab card panel with system, UT and
 * connectivity parameter tabs. The tab panel and each page are built lazily by their getters; the
 * constructor triggers this through initComponents. The connectivity tab is added only when the
 * platform is not a PC target or the application properties report OneDrive PC availability.
 * getRegisteredLazyComponents lists the connectivity page in every case, so that page is built
 * even when its tab is not shown.
 */
package priroVio.gui.panels.preferences;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridLayout;

public class UiPrefSystem extends StepParameterPanel {

	public static final int SELECTOR_WIDTH = 100;

	private UiPrefSystemParameters systemParametersPanel;
	private UiPrefUTParameters utParametersPanel;
	private UiPrefConnectivityParameters connectivityParametersPanel;
	private UiUpgradePopup uiUpgradePopup;
	private EnumCVTabCardPanel<EnumTab> tabButton;
	


	/**
	 * Each constant ties a tab to its localized label key, and getResourceKey passes that key
	 * through. The order of the tabs comes from the addTab calls, not from the enum order.
	 */
	public static enum EnumTab implements IResourcePropertyKey {
		SYSTEMS_PARAMETERS(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_PARAMETERS), 
		UT_PREFERENCES(LocalizedResources.Specific.Home.Preferences.LBL_UT_PARAMETERS),
		CONNECTIVITY_PARAMETERS(LocalizedResources.Specific.Home.Preferences.LBL_CONNECTIVITY_PARAMETERS);
		private final IResourcePropertyKey bundleKey;

		EnumTab(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	public EnumCVTabCardPanel<EnumTab> getTabButton() {
		if (tabButton == null) {
			tabButton = new EnumCVTabCardPanel<>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.LEFT,
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050));
			// Limits the tab panel width to 200.
			tabButton.setWidthMax(200);
			tabButton.addTab(getSystemParametersPanel(), EnumTab.SYSTEMS_PARAMETERS);
			tabButton.addTab(getUTParametersPanel(), EnumTab.UT_PREFERENCES);
			// Non-PC target: tab added. PC target with OneDrive PC available: tab added. PC target
			// without it: tab omitted.
			if(!getPlatformPropertyNode().getIsPCTargetNode().getValue() || getApplication().getAppProperties().getOneDrivePcAvailable())
				tabButton.addTab(getConnectivityParametersPanel(), EnumTab.CONNECTIVITY_PARAMETERS);
			// System parameters is the default because that tab is always added.
			tabButton.setDefaultTab(EnumTab.SYSTEMS_PARAMETERS);
		}
		return tabButton;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getSystemParametersPanel(), getUTParametersPanel(),
				getConnectivityParametersPanel() };
	}

	public ICVButtonGroup<EnumTab> getTabButtonGrp() {
		return getTabButton().getButtonGroup();
	}

	public UiPrefSystemParameters getSystemParametersPanel() {
		if (systemParametersPanel == null) {
			systemParametersPanel = new UiPrefSystemParameters();
		}
		return systemParametersPanel;
	}

	public UiPrefUTParameters getUTParametersPanel() {
		if (utParametersPanel == null) {
			utParametersPanel = new UiPrefUTParameters();
		}
		return utParametersPanel;
	}

	public UiPrefConnectivityParameters getConnectivityParametersPanel() {
		if (connectivityParametersPanel == null) {
			connectivityParametersPanel = new UiPrefConnectivityParameters();
		}
		return connectivityParametersPanel;
	}	

	public UiUpgradePopup getUiUpgradePopup() {
		if (uiUpgradePopup == null) {
			uiUpgradePopup = new UiUpgradePopup();
		}
		return uiUpgradePopup;
	}

	public UiPrefSystem() {
		super(createLS(LocalizedResources.Specific.Home.Preferences.LBL_GENERAL_SETTINGS));
		initComponents();
	}
	
	/**
	 * Reads the provider from the global context on each call instead of caching it.
	 */
	private IPlatformPropertyNodesProvider getPlatformPropertyNode() {
		return DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider();
	}
	
	private void initComponents() {
		setOpaque(false);
		// A 1x1 GridLayout makes the tab panel fill the whole central panel.
		getCentralPanel().setLayout(new GridLayout(1, 1, 0, 0));
		getCentralPanel().setEmptyInsets();
		getCentralPanel().setBorder(null);
		getCentralPanel().add(getTabButton());
	}


}
