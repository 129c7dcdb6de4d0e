package priroVio.gui.selectableButtons;

import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Icon button that a click selects or unselects, unless its built-in listener is removed (a
 * button group then handles the selection).
 */
public abstract class ACVSelectableButton extends ACVIconButton {

    protected ACVSelectableButton(final int width, final int height, final int iconWidth, final int iconHeight,
            final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName) {
        super(width, height, iconWidth, iconHeight, iconName, selectedIconName);
        // Each click flips the selection. A button group removes this listener when it takes over
        // choosing the selected button.
        setDefaultActionListener(e -> setSelected(!isSelected()));
    }
}
