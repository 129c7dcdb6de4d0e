/*
 * Holds the single shared manager for the text field size keys, created when the class loads and
 * returned by getSingleton; the lookup comes from AResourceManager.
 */
package priroVio.gui.textFields;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared text field resource manager.
 */
public class TextFieldResourceManager extends AResourceManager implements ITextFieldResourceManager {

    private static final TextFieldResourceManager SINGLETON = new TextFieldResourceManager();

    public static TextFieldResourceManager getSingleton() {
        return SINGLETON;
    }
}
