package priroVio.gui.tabButtons;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the tab buttons of a tabbed panel and their group.
 */
public interface ITabButtonFactory {

    /**
     * Source of the tab button sizes, such as their height.
     */
    ITabButtonResourceManager getButtonResourceManager();

    <K> ICVButtonGroup<K> createTabButtonGroup(boolean log);

    <K> ACVTabButton<K> createButton(ICVButtonGroup<K> group, K key, ILocalizedString localizedString);
}
