package priroVio.gui.tabs;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tabButtons.ITabButtonFactory;

import java.awt.Color;
import java.awt.Component;

/**
 * Tabs are keyed by a counter that increases with every addTab and starts again at 0 with
 * removeAllTabs. Removing a tab leaves gaps, and no two tabs ever share a key.
 */
public class IndexedTabbedCardPanel extends CVTabbedCardPanel<Integer> {

    private int nextKey = 0;


    public IndexedTabbedCardPanel(ITabButtonFactory tabButtonFactory, boolean log, Color parentBG) {
        super(tabButtonFactory, log, parentBG);
    }

    public int addTab(Component comp, final ILocalizedString localizedString) {
        // The current tab count becomes the index and the counter the key, so the first tab gets
        // key 0, the second 1, and so on.
        int idx = getTabCount();
        int key = nextKey++;
        return super.addTab(comp, key, localizedString, idx);
    }

    @Override
    public void removeAllTabs() {
        nextKey = 0;
        super.removeAllTabs();
    }

}
