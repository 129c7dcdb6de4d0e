/*
 * Shared manager for password field keys; as with AResourceManager, a lookup returns the value the
 * GuiProperty key carries.
 */
package priroVio.gui.passwordField;

import priroVio.gui.properties.AResourceManager;

/**
 * Password field resource manager.
 */
public class PasswordFieldResourceManager extends AResourceManager {

    private static final PasswordFieldResourceManager SINGLETON = new PasswordFieldResourceManager();

    public static PasswordFieldResourceManager getSingleton() {
        return SINGLETON;
    }
}
