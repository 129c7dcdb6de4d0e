/*
 * Gives access to one AResourceManager for radio buttons, created when the class loads and
 * returned by getSingleton.
 */
package priroVio.gui.radioButtons;

import priroVio.gui.properties.AResourceManager;

/**
 * Radio button resource manager.
 */
public class RadioButtonResourceManager extends AResourceManager {

    private static final RadioButtonResourceManager SINGLETON = new RadioButtonResourceManager();

    public static RadioButtonResourceManager getSingleton() {
        return SINGLETON;
    }
}
