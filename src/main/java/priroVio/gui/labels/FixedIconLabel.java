package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Icon label showing the icon scaled to a fixed size.
 */
public class FixedIconLabel extends ACVIconLabel {

    public FixedIconLabel(final IGui.EAlignment alignment, final int width, final int height, final int iconWidth,
            final int iconHeight, final IResourcePropertyKey iconName) {
        // Icon sizes above 0 on both sides scale the icon; a 0 keeps its file size.
        super(alignment, width, height, iconWidth, iconHeight, iconName);
    }
}
