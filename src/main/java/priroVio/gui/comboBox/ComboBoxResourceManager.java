/*
 * Holds the one shared combo box resource manager, created eagerly when the class loads;
 * ComboBoxFactory and DropupFactory both read their sizes from it.
 */
package priroVio.gui.comboBox;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared combo box resource manager.
 */
public class ComboBoxResourceManager extends AResourceManager implements IComboBoxResourceManager {

    private static final ComboBoxResourceManager SINGLETON = new ComboBoxResourceManager();

    public static ComboBoxResourceManager getSingleton() {
        return SINGLETON;
    }
}
