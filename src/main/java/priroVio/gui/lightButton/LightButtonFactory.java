/*
 * Shared factory for light buttons. Each is a selectable button sized from the icon button size
 * for the requested size, with one icon while unselected and another while selected, and is set
 * transparent.
 */
package priroVio.gui.lightButton;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.selectableButtons.CVSelectableButton;

/**
 * Builds the light (bulb) buttons: selectable buttons lit while selected.
 */
public class LightButtonFactory {

    private static final LightButtonFactory SINGLETON = new LightButtonFactory();

    public static LightButtonFactory getSingleton() {
        return SINGLETON;
    }

    public ACVSelectableButton createSelectableButton(final IGui.ESize size) {
        final int side = IconButtonFactory.getButtonSize(size);
        // The same side is used for width and height, so the button is always square.
        final ACVSelectableButton button = new CVSelectableButton(side, side, 0, 0, IconResources.LightButton.Unselected,
                IconResources.LightButton.Selected);
        button.setTransparent(true);
        return button;
    }
}
