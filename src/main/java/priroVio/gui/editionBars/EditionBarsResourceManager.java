/*
 * Holds the one shared edition bar resource manager, created eagerly when the class loads and
 * reached through getSingleton.
 */
package priroVio.gui.editionBars;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared edition bar resource manager.
 */
public class EditionBarsResourceManager extends AResourceManager implements IEditionBarsResourceManager {

    private static final EditionBarsResourceManager SINGLETON = new EditionBarsResourceManager();

    public static EditionBarsResourceManager getSingleton() {
        return SINGLETON;
    }
}
