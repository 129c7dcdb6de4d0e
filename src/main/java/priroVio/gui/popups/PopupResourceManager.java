/*
 * Shared manager through which popup keys are looked up; it inherits AResourceManager's lookup, so
 * each key returns the value it carries.
 */
package priroVio.gui.popups;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared popup resource manager.
 */
public class PopupResourceManager extends AResourceManager implements IPopupResourceManager {

    private static final PopupResourceManager SINGLETON = new PopupResourceManager();

    public static PopupResourceManager getSingleton() {
        return SINGLETON;
    }
}
