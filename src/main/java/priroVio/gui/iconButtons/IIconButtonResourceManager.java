package priroVio.gui.iconButtons;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Icon button sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IIconButtonResourceManager extends IResourceManager {

    interface IconButtonProperty {
        interface Medium {
            /**
             * Medium icon button height; 48 is used only when the theme sets no value for this
             * key.
             */
            GuiProperty Height = new GuiProperty("IconButtonProperty.Medium.Height", 48);
        }
    }
}
