/*
 * Holds the one shared icon button resource manager, created when the class loads and reached
 * through getSingleton, for the icon button keys.
 */
package priroVio.gui.iconButtons;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared icon button resource manager.
 */
public class IconButtonResourceManager extends AResourceManager implements IIconButtonResourceManager {

    private static final IconButtonResourceManager SINGLETON = new IconButtonResourceManager();

    public static IconButtonResourceManager getSingleton() {
        return SINGLETON;
    }
}
