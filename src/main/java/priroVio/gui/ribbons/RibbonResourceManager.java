/*
 * One AResourceManager, created when the class loads, through which ribbons read their padding,
 * font style and font size properties.
 */
package priroVio.gui.ribbons;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared ribbon resource manager.
 */
public class RibbonResourceManager extends AResourceManager implements IRibbonResourceManager {

    private static final RibbonResourceManager SINGLETON = new RibbonResourceManager();

    public static RibbonResourceManager getSingleton() {
        return SINGLETON;
    }
}
