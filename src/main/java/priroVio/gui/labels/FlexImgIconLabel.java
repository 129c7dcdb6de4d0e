package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Centred icon label of flexible size showing the icon scaled to a fixed size.
 */
public class FlexImgIconLabel extends ACVIconLabel {

    public FlexImgIconLabel(final int iconWidth, final int iconHeight, final IResourcePropertyKey iconName) {
        // Label sizes 0 leave its preferred size to the icon and the layout.
        super(IGui.EAlignment.CENTER, 0, 0, iconWidth, iconHeight, iconName);
    }
}
