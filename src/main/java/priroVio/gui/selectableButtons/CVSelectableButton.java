/*
 * Concrete selectable icon button with no behaviour of its own. Every argument goes unchanged to
 * ACVSelectableButton, which wires a click to toggle the selection.
 */
package priroVio.gui.selectableButtons;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Selectable icon button.
 */
public class CVSelectableButton extends ACVSelectableButton {

    public CVSelectableButton(final int width, final int height, final int iconWidth, final int iconHeight,
            final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName) {
        super(width, height, iconWidth, iconHeight, iconName, selectedIconName);
    }
}
