package priroVio.gui.tabButtons;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Tab button sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ITabButtonResourceManager extends IResourceManager {

    interface TabButtonProperty {
        /**
         * Tabs are 40 high when the theme gives no height.
         */
        GuiProperty Height = new GuiProperty("TabButtonProperty.Height", 40);
    }

    /**
     * Height of the tab buttons.
     */
    default int getHeight() {
        // The cast expects the theme to store the height as an Integer; any other type throws
        // ClassCastException.
        return (Integer) getPropertyValue(TabButtonProperty.Height);
    }
}
