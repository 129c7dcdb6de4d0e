/*
 * Shows one of two frame-of-reference panels in a transparent card panel that fills this panel.
 * The cards are keyed by UiSabotGeometrie.EnumSabot: INCLINE and PLAT. Which card is visible is
 * not set here. Both sub-panels are created once by their getters. EnumWedgeType is also defined
 * here.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.core.node.model.IImageConverterType;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

public class UiRepere extends CVPanel {

	public enum EnumWedgeType implements IImageConverterType {

		WITHOUT("without"),
		FLAT("flat"),
		FLAT_CURVED("flat_curved"),
		ANGLED("angled"),
		ANGLED_CURVED("angled_curved");

		/**
		 * Lowercase key returned by toString.
		 */
		private final String id;

		private EnumWedgeType(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return id;
		}

        /**
         * True only for FLAT_CURVED and ANGLED_CURVED. The final throw is reached only by a
         * constant missing from the switch, so new values must be added to it.
         */
        public boolean isCurved() {
            switch (this) {
                case WITHOUT:
                case FLAT:
                case ANGLED:
                    return false;
                case FLAT_CURVED:
                case ANGLED_CURVED:
                    return true;
            }
            throw new UnsupportedOperationException();
        }
    }

	//
	// ATTRIBUTES
	//

	private UiRepereSabotDefault uiRepereSabotDefault;
	private UiRepereSabotIncline uiRepereSabotIncline;

	private CVCardPanel<UiSabotGeometrie.EnumSabot> cardPanel;

	//
	// CONSTRUCTORS
	//

	public UiRepere() {
		super();
		initComponents();
	}

	//
	// METHODS
	//

	public UiRepereSabotDefault getUiRepereSabotDefault() {
		if (uiRepereSabotDefault == null) {
			uiRepereSabotDefault = new UiRepereSabotDefault();
		}
		return uiRepereSabotDefault;
	}

	public UiRepereSabotIncline getUiRepereSabotIncline() {
		if (uiRepereSabotIncline == null) {
			uiRepereSabotIncline = new UiRepereSabotIncline();
		}
		return uiRepereSabotIncline;
	}

	public CVCardPanel<UiSabotGeometrie.EnumSabot> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<UiSabotGeometrie.EnumSabot>();
			cardPanel.setOpaque(false);
			// INCLINE shows the inclined panel and PLAT the default panel.
			cardPanel.add(getUiRepereSabotIncline(), UiSabotGeometrie.EnumSabot.INCLINE);
			cardPanel.add(getUiRepereSabotDefault(), UiSabotGeometrie.EnumSabot.PLAT);
		}
		return cardPanel;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] { getCardPanel() };
	}

	private void initComponents() {
		// Transparent, with the card panel filling the centre.
		setOpaque(false);
		setLayout(new BorderLayout(0, 0));
		add(getCardPanel(), BorderLayout.CENTER);
	}

}
