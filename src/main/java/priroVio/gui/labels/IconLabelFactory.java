package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.fixed.BatteryIconLabel;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the gui toolkit icon labels.
 */
public class IconLabelFactory {

    private static final IconLabelFactory SINGLETON = new IconLabelFactory();

    public static IconLabelFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Label of the given size showing the icon at the size of its file.
     */
    public ACVIconLabel createIconLabel(final IGui.EAlignment alignment, final int width, final int height,
            final IResourcePropertyKey iconName) {
        // Always a FlexIconLabel, so the icon is never scaled here.
        return new FlexIconLabel(alignment, width, height, iconName);
    }

    public ACVIconLabel createBatteryIconLabel(final int width, final int height) {
        // Returns a BatteryIconLabel typed as ACVIconLabel; callers see only the base type.
        return new BatteryIconLabel(width, height);
    }
}
