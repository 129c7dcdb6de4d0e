/*
 * Shared factory for tab buttons. Groups are plain button groups, and buttons are CVTabButtons in
 * the second ribbon's font size. The resource manager it returns is the shared tab button one,
 * which also supplies the height every tab button sizes itself to.
 */
package priroVio.gui.tabButtons;

import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

/**
 * Builds the tab buttons.
 */
public class TabButtonFactory implements ITabButtonFactory {

    private static final TabButtonFactory SINGLETON = new TabButtonFactory();

    public static TabButtonFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public ITabButtonResourceManager getButtonResourceManager() {
        // The same instance that ACVTabButton reads its height from when it resizes.
        return TabButtonResourceManager.getSingleton();
    }

    @Override
    public <K> ICVButtonGroup<K> createTabButtonGroup(final boolean log) {
        return new CVButtonGroup<>();
    }

    @Override
    public <K> ACVTabButton<K> createButton(final ICVButtonGroup<K> group, final K key,
            final ILocalizedString localizedString) {
        // The font size is read at each call, so a theme change applies only to buttons made after
        // it.
        return new CVTabButton<>(key, localizedString,
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.FontSize));
    }
}
