package priroVio.gui.bases;

import priroVio.gui.textFields.TextFieldFactory;

/**
 * Gives the factories of the gui toolkit components.
 */
public interface IUiFactory {

    TextFieldFactory getTextFieldFactory();
}
