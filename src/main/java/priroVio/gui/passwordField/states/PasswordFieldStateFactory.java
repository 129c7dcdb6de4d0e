/*
 * Holds the one shared set of state colours that PasswordFieldFactory gives to every password
 * field it builds.
 */
package priroVio.gui.passwordField.states;

import priroVio.gui.buttons.AButtonStateFactory;

/**
 * State colours of the password fields.
 */
public class PasswordFieldStateFactory extends AButtonStateFactory {

    private static final PasswordFieldStateFactory SINGLETON = new PasswordFieldStateFactory();

    public static PasswordFieldStateFactory getSingleton() {
        return SINGLETON;
    }
}
