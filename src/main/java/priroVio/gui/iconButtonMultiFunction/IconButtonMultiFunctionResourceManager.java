/*
 * Holds the one instance tied to the multi-function button size keys. It adds no behaviour of its
 * own, so every lookup comes from AResourceManager.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared multi-function icon button resource manager.
 */
public class IconButtonMultiFunctionResourceManager extends AResourceManager implements IIconButtonMultiFunctionResourceManager {

    private static final IconButtonMultiFunctionResourceManager SINGLETON = new IconButtonMultiFunctionResourceManager();

    public static IconButtonMultiFunctionResourceManager getSingleton() {
        return SINGLETON;
    }
}
