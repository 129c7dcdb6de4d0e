package priroVio.gui.tree;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.FixedIconLabel;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Helpers of the gui toolkit tree renderers.
 */
public final class CVCustomTreeCellRenderer {

    private CVCustomTreeCellRenderer() {
    }

    /**
     * Label of the given size showing the icon scaled to it (a node's expand arrow…).
     */
    public static ACVIconLabel createIconLabel(final IResourcePropertyKey iconName, final int width, final int height) {
        // The size is given twice, once for the label and once for the icon, so the icon fills the
        // label.
        return new FixedIconLabel(IGui.EAlignment.CENTER, width, height, width, height, iconName);
    }
}
