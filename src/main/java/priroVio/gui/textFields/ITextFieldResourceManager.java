package priroVio.gui.textFields;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Text field sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ITextFieldResourceManager extends IResourceManager {

    interface TextFieldProperty {
        interface NumberTextField {
            /**
             * The key string repeats the nesting path; keep them in step when moving a constant.
             * The number is the default: height 40, width 64.
             */
            GuiProperty Height = new GuiProperty("TextFieldProperty.NumberTextField.Height", 40);
            GuiProperty Width = new GuiProperty("TextFieldProperty.NumberTextField.Width", 64);
        }
    }
}
