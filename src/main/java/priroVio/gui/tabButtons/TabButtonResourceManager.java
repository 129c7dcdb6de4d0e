/*
 * Single shared holder of the tab button properties; getHeight comes from the interface default,
 * which reads the Height property or its fallback of 40.
 */
package priroVio.gui.tabButtons;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared tab button resource manager.
 */
public class TabButtonResourceManager extends AResourceManager implements ITabButtonResourceManager {

    /**
     * Created when the class loads.
     */
    private static final TabButtonResourceManager SINGLETON = new TabButtonResourceManager();

    public static TabButtonResourceManager getSingleton() {
        return SINGLETON;
    }
}
