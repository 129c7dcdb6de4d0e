package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Multi-function icon button sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IIconButtonMultiFunctionResourceManager extends IResourceManager {

    interface IconButtonMultiFunctionProperty {
        interface Button {
            interface Large {
                /**
                 * Default large-button size when the theme gives none: 72 wide, 56 high. The
                 * quoted path is the lookup key.
                 */
                GuiProperty Height = new GuiProperty("IconButtonMultiFunctionProperty.Button.Large.Height", 56);
                GuiProperty Width = new GuiProperty("IconButtonMultiFunctionProperty.Button.Large.Width", 72);
            }
        }
    }
}
