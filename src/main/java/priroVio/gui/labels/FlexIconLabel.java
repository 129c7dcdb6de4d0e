package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Icon label showing the icon at the size of its file.
 */
public class FlexIconLabel extends ACVIconLabel {

    public FlexIconLabel(final IGui.EAlignment alignment, final int width, final int height,
            final IResourcePropertyKey iconName) {
        // Icon sizes 0 keep the icon at its file's size.
        super(alignment, width, height, 0, 0, iconName);
    }
}
