package priroVio.gui.checkbox;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Check box sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ICheckBoxResourceManager extends IResourceManager {

    interface CheckboxProperty {
        /**
         * Gap is the pixels between the box and its text; Height is the height of every check box.
         */
        GuiProperty Gap = new GuiProperty("CheckboxProperty.Gap", 8);
        GuiProperty Height = new GuiProperty("CheckboxProperty.Height", 40);
    }
}
