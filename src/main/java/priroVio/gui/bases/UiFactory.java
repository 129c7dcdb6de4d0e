package priroVio.gui.bases;

import priroVio.gui.textFields.TextFieldFactory;

/**
 * The application's gui toolkit factory.
 */
public class UiFactory implements IUiFactory {

    private static final UiFactory SINGLETON = new UiFactory();

    public static UiFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public TextFieldFactory getTextFieldFactory() {
        return TextFieldFactory.getSingleton();
    }
}
