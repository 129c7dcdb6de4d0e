/*
 * Declares panel theme keys as GuiProperty constants grouped in nested interfaces, where each key
 * string spells out its nesting path, for example Layout.Combobox.GateWidth. A caller passes one
 * of these fields to getPropertyValue of a manager such as PanelResourceManager. Through
 * AResourceManager that call returns the value carried here, so Keyboard.ButtonWidth gives 57.
 * Fields declared in an interface are implicitly public static final, so each key is built once,
 * when its interface is first used.
 */
package priroVio.gui.panels;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Panel sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IPanelResourceManager extends IResourceManager {

    /**
     * Keyboard button sizes: with these values a row of n buttons and the gaps between them spans
     * 57n + 8(n − 1), so four buttons take 228 + 24 = 252.
     */
    interface Keyboard {
        GuiProperty ButtonGap = new GuiProperty("Keyboard.ButtonGap", 8);
        GuiProperty ButtonHeight = new GuiProperty("Keyboard.ButtonHeight", 40);
        GuiProperty ButtonWidth = new GuiProperty("Keyboard.ButtonWidth", 57);
    }
    interface Layout {
        /**
         * Each nested interface adds one segment to the key string, and that string must be kept
         * in step with the nesting by hand, because nothing derives one from the other.
         */
        interface Combobox {
            GuiProperty GateWidth = new GuiProperty("Layout.Combobox.GateWidth", 80);
            GuiProperty SalvoWidth = new GuiProperty("Layout.Combobox.SalvoWidth", 180);
            GuiProperty ViewTypeWidth = new GuiProperty("Layout.Combobox.ViewTypeWidth", 150);
        }
    }
    interface PanelProperty {
        GuiProperty CbbWidth = new GuiProperty("PanelProperty.CbbWidth", 160);
        GuiProperty FixedWidth = new GuiProperty("PanelProperty.FixedWidth", 512);
        GuiProperty LeftLabelWidth = new GuiProperty("PanelProperty.LeftLabelWidth", 160);
        GuiProperty Opacity = new GuiProperty("PanelProperty.Opacity", 200);
        GuiProperty PaddingHeight = new GuiProperty("PanelProperty.PaddingHeight", 8);
        GuiProperty PaddingWidth = new GuiProperty("PanelProperty.PaddingWidth", 8);
        GuiProperty TransducerOrientationCbxWidth = new GuiProperty("PanelProperty.TransducerOrientationCbxWidth", 160);
        GuiProperty UnitLabelWidth = new GuiProperty("PanelProperty.UnitLabelWidth", 40);
        GuiProperty UnitSelectorWidth = new GuiProperty("PanelProperty.UnitSelectorWidth", 160);
    }
    interface ParameterTextFieldProperty {
        interface LabelProperty {
            GuiProperty FontSize = new GuiProperty("ParameterTextFieldProperty.LabelProperty.FontSize", 14);
        }
        interface TextFieldProperty {
            GuiProperty Height = new GuiProperty("ParameterTextFieldProperty.TextFieldProperty.Height", 40);
            GuiProperty Width = new GuiProperty("ParameterTextFieldProperty.TextFieldProperty.Width", 76);
        }
        interface UnitLabelProperty {
            GuiProperty UnitFontSize = new GuiProperty("ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize", 14);
        }
    }
    interface Settings {
        interface Laws {
            interface CustomAperture {
                GuiProperty FontSize = new GuiProperty("Settings.Laws.CustomAperture.FontSize", 14);
            }
        }
    }
}
