/*
 * Eagerly created single instance from which list code reads its theme values by key, such as icon
 * sizes and signal thresholds.
 */
package priroVio.gui.list;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared list resource manager.
 */
public class ListResourceManager extends AResourceManager implements IListResourceManager {

    private static final ListResourceManager SINGLETON = new ListResourceManager();

    public static ListResourceManager getSingleton() {
        return SINGLETON;
    }
}
