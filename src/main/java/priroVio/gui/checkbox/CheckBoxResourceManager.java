/*
 * Single shared instance, created when the class loads and returned by getSingleton, that serves
 * the Gap and Height check box keys.
 */
package priroVio.gui.checkbox;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared check box resource manager.
 */
public class CheckBoxResourceManager extends AResourceManager implements ICheckBoxResourceManager {

    private static final CheckBoxResourceManager SINGLETON = new CheckBoxResourceManager();

    public static CheckBoxResourceManager getSingleton() {
        return SINGLETON;
    }
}
