/*
 * Declares popup theme keys as GuiProperty constants nested under PopupProperty, each key string
 * spelling out its nesting path. A caller reads a key through PopupResourceManager, which returns
 * the value carried here, such as 48 for TitlePanel.Height. Seven of the nine Height keys carry
 * 400; TitlePanel.Height and the button gap carry smaller values.
 */
package priroVio.gui.popups;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Popup sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IPopupResourceManager extends IResourceManager {

    interface PopupProperty {
        interface BeamDisplayModePopup {
            GuiProperty Height = new GuiProperty("PopupProperty.BeamDisplayModePopup.Height", 400);
        }
        interface BrowsePopup {
            GuiProperty FolderFieldWidth = new GuiProperty("PopupProperty.BrowsePopup.FolderFieldWidth", 600);
        }
        interface CentralPanel {
            GuiProperty FontSize = new GuiProperty("PopupProperty.CentralPanel.FontSize", 14);
            /**
             * The font style is an AWT style constant (Font.PLAIN), so it is an Integer like the
             * sizes and is read with the same cast.
             */
            GuiProperty FontStyle = new GuiProperty("PopupProperty.CentralPanel.FontStyle", java.awt.Font.PLAIN);
            GuiProperty PaddingHeight = new GuiProperty("PopupProperty.CentralPanel.PaddingHeight", 8);
            GuiProperty PaddingWidth = new GuiProperty("PopupProperty.CentralPanel.PaddingWidth", 8);
        }
        interface DisplayOptionsPopup {
            GuiProperty Height = new GuiProperty("PopupProperty.DisplayOptionsPopup.Height", 400);
        }
        /**
         * PopupProperty.Height and Width sit beside the nested groups as general popup sizes; a
         * group's own key, such as NumericPopup.Height, is a separate entry with its own value.
         */
        GuiProperty Height = new GuiProperty("PopupProperty.Height", 400);
        interface Library {
            GuiProperty Height = new GuiProperty("PopupProperty.Library.Height", 400);
            /**
             * LeftWidth plus RightWidth comes to 300 + 400 = 700, while WithoutImageWidth is a
             * separate 500 and is not derived from those two.
             */
            GuiProperty LeftWidth = new GuiProperty("PopupProperty.Library.LeftWidth", 300);
            GuiProperty RightWidth = new GuiProperty("PopupProperty.Library.RightWidth", 400);
            GuiProperty WithoutImageWidth = new GuiProperty("PopupProperty.Library.WithoutImageWidth", 500);
        }
        interface NumericPopup {
            GuiProperty FontSize = new GuiProperty("PopupProperty.NumericPopup.FontSize", 14);
            GuiProperty Height = new GuiProperty("PopupProperty.NumericPopup.Height", 400);
            GuiProperty Width = new GuiProperty("PopupProperty.NumericPopup.Width", 600);
        }
        interface PanelButton {
            interface Gap {
                GuiProperty Height = new GuiProperty("PopupProperty.PanelButton.Gap.Height", 8);
                GuiProperty Width = new GuiProperty("PopupProperty.PanelButton.Gap.Width", 8);
            }
        }
        interface TemperaturePopup {
            GuiProperty Height = new GuiProperty("PopupProperty.TemperaturePopup.Height", 400);
        }
        interface TitlePanel {
            GuiProperty Height = new GuiProperty("PopupProperty.TitlePanel.Height", 48);
        }
        interface ViewToolsSettingPopup {
            GuiProperty Height = new GuiProperty("PopupProperty.ViewToolsSettingPopup.Height", 400);
            GuiProperty PaddingWidth = new GuiProperty("PopupProperty.ViewToolsSettingPopup.PaddingWidth", 8);
        }
        GuiProperty Width = new GuiProperty("PopupProperty.Width", 600);
    }
}
