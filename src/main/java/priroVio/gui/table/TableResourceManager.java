/*
 * Holds the single shared manager for the table size keys, created when the class loads and
 * returned by getSingleton; the lookup itself comes from AResourceManager.
 */
package priroVio.gui.table;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared table resource manager.
 */
public class TableResourceManager extends AResourceManager implements ITableResourceManager {

    private static final TableResourceManager SINGLETON = new TableResourceManager();

    public static TableResourceManager getSingleton() {
        return SINGLETON;
    }
}
