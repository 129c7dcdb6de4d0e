/*
 * Declares the combo box theme keys: a height and a font size for each of three button sizes, each
 * key string spelling its qualified field path. With no theme values, Large is 56 high, Medium 48
 * and Small 40, all with font size 14.
 */
package priroVio.gui.comboBox;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Combo box sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IComboBoxResourceManager extends IResourceManager {

    /**
     * Members of an interface are implicitly public and static, and fields also final, so each key
     * is one shared constant.
     */
    interface ComboBoxProperty {
        interface Button {
            interface Large {
                GuiProperty FontSize = new GuiProperty("ComboBoxProperty.Button.Large.FontSize", 14);
                GuiProperty Height = new GuiProperty("ComboBoxProperty.Button.Large.Height", 56);
            }
            interface Medium {
                GuiProperty FontSize = new GuiProperty("ComboBoxProperty.Button.Medium.FontSize", 14);
                GuiProperty Height = new GuiProperty("ComboBoxProperty.Button.Medium.Height", 48);
            }
            interface Small {
                GuiProperty FontSize = new GuiProperty("ComboBoxProperty.Button.Small.FontSize", 14);
                GuiProperty Height = new GuiProperty("ComboBoxProperty.Button.Small.Height", 40);
            }
        }
    }
}
