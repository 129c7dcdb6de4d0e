package priroVio.gui.tabs;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tabButtons.ITabButtonFactory;

import java.awt.Color;
import java.awt.Component;

/**
 * Tabs are keyed by their position when added. Removing a tab leaves gaps, and a later addTab can
 * then reuse a key that is already in use.
 */
public class IndexedTabbedCardPanel extends CVTabbedCardPanel<Integer> {


    public IndexedTabbedCardPanel(ITabButtonFactory tabButtonFactory, boolean log, Color parentBG) {
        super(tabButtonFactory, log, parentBG);
    }

    public int addTab(Component comp, final ILocalizedString localizedString) {
        // The current tab count becomes both the key and the index, so the first tab gets 0, the
        // second 1, and so on.
        int idx = getTabCount();
        return super.addTab(comp, idx, localizedString, idx);
    }

}
