/*
 * Builds a full-size screen with a card panel in the centre and an empty matrix panel along the
 * bottom. The card panel holds four test views, one per EnumBartMode. Callers choose the visible
 * view through setSelectedItem and reach each view's widgets through the public getters. The views
 * and the card panel are created lazily and cached, and the constructor builds all of them through
 * initComponents.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class UiBartServer extends CVPanel {

	private CVCardPanel<EnumBartMode> cardPanel;
	private UiBartTestPA uiTestPA;
	private UiBartTestConv uiTestConv;
	private UiBartTestEmpty uiTestEmpty;
	private UiBartTestPAOneChannel uiBartTestPAOneChannel;
	private CVMatrixPanel southMatrixPanel;

	/**
	 * Card keys for the test views. Each constant wraps a localized resource key and returns it
	 * from getResourceKey.
	 */
	public static enum EnumBartMode implements IResourcePropertyKey {
		TEST_EMPTY(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_EMPTY),
		TEST_PA(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA),
		TEST_CONV(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_CONV),
		TEST_PA1CH(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA1CH);

		private final IResourcePropertyKey bundleKey;

		private EnumBartMode(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	/**
	 * Create the panel.
	 */
	public UiBartServer() {
		initComponents();

		setOpaque(true);
		setBounds(0, 0, GeneralInfo.WIDTH, GeneralInfo.HEIGHT);
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		add(getCardPanel(), BorderLayout.CENTER);
		add(getSouthMatrixPanel(), BorderLayout.SOUTH);
	}

	private CVMatrixPanel getSouthMatrixPanel() {
		if (southMatrixPanel == null) {
			southMatrixPanel = new CVMatrixPanel();
			// Width is the screen width; height is the inherited fourth ribbon height.
			southMatrixPanel.setPreferredSize(new Dimension(GeneralInfo.WIDTH, getFourthRibbonHeight()));
		}
		return southMatrixPanel;
	}

	public CVCardPanel<EnumBartMode> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<>(3);
			cardPanel.setBackground(Color.WHITE);
			// Matte border widths are given as top, left, bottom, right, so only a 2-pixel black
			// line is drawn on the left edge.
			cardPanel.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.BLACK));
			// Each view is registered under its enum constant, and setSelectedItem later uses that
			// constant as the key to show it.
			cardPanel.add(getUiBartTestEmpty(), EnumBartMode.TEST_EMPTY);
			cardPanel.add(getUiBartTestPA(), EnumBartMode.TEST_PA);
			cardPanel.add(getUiBartTestConv(), EnumBartMode.TEST_CONV);
			cardPanel.add(getUiBartTestPAOneChannel(), EnumBartMode.TEST_PA1CH);
		}
		return cardPanel;
	}

	public void setSelectedItem(EnumBartMode mode) {
		// Reads the field directly. It is non-null because the constructor has already built the
		// card panel through getCardPanel.
		cardPanel.setSelectedItem(mode);
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getCardPanel() };
	}

	public UiBartTestPA getUiBartTestPA() {
		if (uiTestPA == null) {
			uiTestPA = new UiBartTestPA();
		}
		return uiTestPA;
	}

	public UiBartTestConv getUiBartTestConv() {
		if (uiTestConv == null) {
			uiTestConv = new UiBartTestConv();
		}
		return uiTestConv;
	}

	public UiBartTestPAOneChannel getUiBartTestPAOneChannel() {
		if (uiBartTestPAOneChannel == null) {
			uiBartTestPAOneChannel = new UiBartTestPAOneChannel();
		}
		return uiBartTestPAOneChannel;
	}

	public UiBartTestEmpty getUiBartTestEmpty() {
		if (uiTestEmpty == null) {
			uiTestEmpty = new UiBartTestEmpty();
		}
		return uiTestEmpty;
	}

}
