package priroVio.gui.ribbons;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Ribbon sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IRibbonResourceManager extends IResourceManager {

    /**
     * Key strings are the dotted paths of the nested fields, e.g.
     * RibbonProperty.ThirdRibbon.Height; rename a field and its key string together.
     */
    interface RibbonProperty {
        interface CentralPanel {
            GuiProperty Border = new GuiProperty("RibbonProperty.CentralPanel.Border", 8);
            GuiProperty ButtonHeight = new GuiProperty("RibbonProperty.CentralPanel.ButtonHeight", 40);
            GuiProperty ButtonWidth = new GuiProperty("RibbonProperty.CentralPanel.ButtonWidth", 40);
            /**
             * Also the font size of CVRadioButton and of the third ribbon title.
             */
            GuiProperty FontSize = new GuiProperty("RibbonProperty.CentralPanel.FontSize", 14);
            GuiProperty Padding = new GuiProperty("RibbonProperty.CentralPanel.Padding", 8);
        }
        interface FirstRibbon {
            GuiProperty ButtonHeight = new GuiProperty("RibbonProperty.FirstRibbon.ButtonHeight", 40);
            GuiProperty ButtonWidth = new GuiProperty("RibbonProperty.FirstRibbon.ButtonWidth", 160);
            GuiProperty FontSize = new GuiProperty("RibbonProperty.FirstRibbon.FontSize", 14);
            GuiProperty FontStyle = new GuiProperty("RibbonProperty.FirstRibbon.FontStyle", java.awt.Font.PLAIN);
            GuiProperty Height = new GuiProperty("RibbonProperty.FirstRibbon.Height", 48);
            GuiProperty IconWidth = new GuiProperty("RibbonProperty.FirstRibbon.IconWidth", 32);
            GuiProperty Padding = new GuiProperty("RibbonProperty.FirstRibbon.Padding", 8);
        }
        interface FourthRibbon {
            GuiProperty ButtonHeight = new GuiProperty("RibbonProperty.FourthRibbon.ButtonHeight", 40);
            GuiProperty ButtonOKCancelHeight = new GuiProperty("RibbonProperty.FourthRibbon.ButtonOKCancelHeight", 80);
            GuiProperty ButtonWidth = new GuiProperty("RibbonProperty.FourthRibbon.ButtonWidth", 160);
            GuiProperty FontSize = new GuiProperty("RibbonProperty.FourthRibbon.FontSize", 14);
            GuiProperty Inset = new GuiProperty("RibbonProperty.FourthRibbon.Inset", 8);
            GuiProperty Padding = new GuiProperty("RibbonProperty.FourthRibbon.Padding", 8);
            /**
             * One pixel, matching the separator CVFourthRibbon fixes at height 1; with
             * ButtonHeight the ribbon is 1 + 40 = 41 high.
             */
            GuiProperty SeparatorHeight = new GuiProperty("RibbonProperty.FourthRibbon.SeparatorHeight", 1);
            GuiProperty WidthCancel = new GuiProperty("RibbonProperty.FourthRibbon.WidthCancel", 160);
            GuiProperty WidthOk = new GuiProperty("RibbonProperty.FourthRibbon.WidthOk", 160);
        }
        interface SecondRibbon {
            GuiProperty FontSize = new GuiProperty("RibbonProperty.SecondRibbon.FontSize", 14);
            GuiProperty Height = new GuiProperty("RibbonProperty.SecondRibbon.Height", 56);
            GuiProperty Height2 = new GuiProperty("RibbonProperty.SecondRibbon.Height2", 56);
            GuiProperty Padding = new GuiProperty("RibbonProperty.SecondRibbon.Padding", 8);
            GuiProperty Top = new GuiProperty("RibbonProperty.SecondRibbon.Top", 8);
        }
        interface ThirdRibbon {
            /**
             * Read by CVThirdRibbon as an index into the font style enum, not passed to Font;
             * PLAIN (0) picks the first constant.
             */
            GuiProperty FontStyle = new GuiProperty("RibbonProperty.ThirdRibbon.FontStyle", java.awt.Font.PLAIN);
            GuiProperty Height = new GuiProperty("RibbonProperty.ThirdRibbon.Height", 64);
        }
    }
}
