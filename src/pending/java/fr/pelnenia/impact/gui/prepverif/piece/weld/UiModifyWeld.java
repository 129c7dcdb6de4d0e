/*
 * Weld-modification popup that holds a tab card panel, with symmetry and profile tabs, above a
 * nozzle-weld panel. Every sub-panel is created lazily by its getter on first call. initIHM runs
 * the parent setup before building the layout. getRegisteredLazyComponents hands the tab panel and
 * the nozzle panel to the parent class.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiProfile;
import fr.pelnenia.impact.gui.prepverif.piece.weld.symmetry.UiSymmetry;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public class UiModifyWeld extends EmptyImpactPopupCancelValidEx {

	private EnumTabbedCardPanel<EnumTab> tpnModifyWeld;

	private UiSymmetry uiSymmetry;
	private UiProfile uiProfile;
	private UiNozzleWeld uiNozzleWeld;

	/**
	 * Keys for the tab panel; getKey delegates to the wrapped localized resource key. Only
	 * SYMMETRY and PROFILE are added as tabs in getTpnModifyWeld.
	 */
	public enum EnumTab implements IResourceBundleKey {
		GEOMETRY(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.GEOMETRY),
		SYMMETRY(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.SYMETRY),
		PROFILE(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.PROFILE);
		private IResourceBundleKey bundleKey;

		private EnumTab(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}
	}

	public UiModifyWeld() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.BTN_MODIFY_WELD), 580);
	}

	/**
	 * Reads the field directly, so the tab panel must already exist through getTpnModifyWeld or
	 * initIHM, or this throws a NullPointerException; the same holds for getBtnSymmetry.
	 */
	public AbstractButton getBtnProfile() {
		return tpnModifyWeld.getButtonForKey(EnumTab.PROFILE);
	}

	public AbstractButton getBtnSymmetry() {
		return tpnModifyWeld.getButtonForKey(EnumTab.SYMMETRY);
	}

	private void initComponents() {
		setFixedWidth(700);
		JPanel pnPrincipal = UiPanelFactoryUtils.createBasicPanel();
		pnPrincipal.setOpaque(false);
		// One column and two rows. Only row 0 has weight 1.0, so extra height goes to the tab
		// panel. The trailing Double.MIN_VALUE entries follow the usual GridBagLayout pattern for
		// these arrays.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		pnPrincipal.setLayout(gridBagLayout);
		GridBagConstraints gbc_tpnModifyWeld = new GridBagConstraints();
		gbc_tpnModifyWeld.fill = GridBagConstraints.BOTH;
		gbc_tpnModifyWeld.gridx = 0;
		gbc_tpnModifyWeld.gridy = 0;
		// Both components share one constraint object; the tab panel is placed in cell (0,0) and,
		// since only row 0 carries weight, this cell takes the spare space.
		pnPrincipal.add(getTpnModifyWeld(), gbc_tpnModifyWeld);
		// The shared constraints are moved to row 1 so this panel sits below the tab panel.
		gbc_tpnModifyWeld.gridy = 1;
		pnPrincipal.add(getUiNozzleWeld(), gbc_tpnModifyWeld);
		getContentPanel().add(pnPrincipal, BorderLayout.CENTER);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	public EnumTabbedCardPanel<EnumTab> getTpnModifyWeld() {
		// Built once: both tabs are added before SYMMETRY is selected, so the selection refers to
		// an existing tab.
		if (tpnModifyWeld == null) {
			tpnModifyWeld = new EnumTabbedCardPanel<>();
			tpnModifyWeld.setOpaque(false);
			tpnModifyWeld.setCardBorder(new MatteBorder(0, 1, 1, 1, Color.black));
			tpnModifyWeld.setButtonOpaque(false);
			tpnModifyWeld.addTab(getUiSymmetry(), EnumTab.SYMMETRY);
			tpnModifyWeld.addTab(getUiProfile(), EnumTab.PROFILE);
			tpnModifyWeld.setSelectedItem(EnumTab.SYMMETRY);
		}
		return tpnModifyWeld;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Calling this creates the tab panel and nozzle panel if they don't exist yet.
		return new ILazyPanel[] { getTpnModifyWeld(), getUiNozzleWeld() };
	}

	public UiSymmetry getUiSymmetry() {
		if (uiSymmetry == null) {
			// Unlike the nozzle panel, which uses its constructor directly, the symmetry and
			// profile panels come from UiFactory.createUiEx.
			uiSymmetry = UiFactory.createUiEx(UiSymmetry.class);
		}
		return uiSymmetry;
	}

	public UiProfile getUiProfile() {
		if (uiProfile == null) {
			uiProfile = UiFactory.createUiEx(UiProfile.class);
		}
		return uiProfile;
	}

	public UiNozzleWeld getUiNozzleWeld() {
		if (uiNozzleWeld == null) {
			uiNozzleWeld = new UiNozzleWeld();
		}
		return uiNozzleWeld;
	}
	

}
