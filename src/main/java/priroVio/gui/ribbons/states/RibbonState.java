package priroVio.gui.ribbons.states;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;

/**
 * Look of a ribbon (or panel) in the theme: its background colour.
 */
public class RibbonState {

    private final IResourcePropertyKey backgroundColor;

    public RibbonState(final IResourcePropertyKey backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getBackGroundColor() {
        // Looked up on each call rather than stored in the constructor.
        return ColorResourceManager.getSingleton().getColor(backgroundColor);
    }
}
