/*
 * Base of the combo box buttons: the icon keeps its file's size, and there is no separate selected
 * icon.
 */
package priroVio.gui.iconComboBox;

import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Arrow button of an icon combo box.
 */
public abstract class ACVIconComboBoxButton extends ACVIconButton {

    protected ACVIconComboBoxButton(final int width, final int height, final IResourcePropertyKey iconName) {
        super(width, height, 0, 0, iconName, null);
    }
}
