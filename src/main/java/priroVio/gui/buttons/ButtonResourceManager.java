/*
 * Single shared instance from which ButtonFactory reads the theme width and height of each
 * standard button size.
 */
package priroVio.gui.buttons;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared button resource manager.
 */
public class ButtonResourceManager extends AResourceManager implements IButtonResourceManager {

    private static final ButtonResourceManager SINGLETON = new ButtonResourceManager();

    public static ButtonResourceManager getSingleton() {
        return SINGLETON;
    }
}
