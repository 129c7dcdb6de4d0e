/*
 * Shared manager through which panel keys are looked up; it adds no lookup of its own, so each key
 * returns its carried value.
 */
package priroVio.gui.panels;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared panel resource manager.
 */
public class PanelResourceManager extends AResourceManager implements IPanelResourceManager {

    private static final PanelResourceManager SINGLETON = new PanelResourceManager();

    public static PanelResourceManager getSingleton() {
        return SINGLETON;
    }
}
