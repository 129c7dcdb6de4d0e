package priroVio.gui.list;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * List sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IListResourceManager extends IResourceManager {

    /**
     * Each key is its nesting path, for example ListProperty.Icons.Height.
     */
    interface ListProperty {
        interface Checkbox {
            GuiProperty GapWidth = new GuiProperty("ListProperty.Checkbox.GapWidth", 8);
        }
        interface Icons {
            /**
             * By default an icon cell is 32 wide and 40 high.
             */
            GuiProperty Height = new GuiProperty("ListProperty.Icons.Height", 40);
            GuiProperty Width = new GuiProperty("ListProperty.Icons.Width", 32);
        }
        interface WlanSignal {
            GuiProperty Low = new GuiProperty("ListProperty.WlanSignal.Low", 33);
            GuiProperty Medium = new GuiProperty("ListProperty.WlanSignal.Medium", 66);
            GuiProperty None = new GuiProperty("ListProperty.WlanSignal.None", 0);
        }
    }
}
