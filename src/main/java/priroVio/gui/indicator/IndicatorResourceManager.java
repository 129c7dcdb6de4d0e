/*
 * Holds the one shared indicator resource manager, created when the class loads and reached
 * through getSingleton.
 */
package priroVio.gui.indicator;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared indicator resource manager.
 */
public class IndicatorResourceManager extends AResourceManager implements IIndicatorResourceManager {

    private static final IndicatorResourceManager SINGLETON = new IndicatorResourceManager();

    public static IndicatorResourceManager getSingleton() {
        return SINGLETON;
    }
}
