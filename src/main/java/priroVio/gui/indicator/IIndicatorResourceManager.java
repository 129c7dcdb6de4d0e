/*
 * Declares the theme keys for indicator layout: four margins, a font size and style pair for each
 * text part, the locked-icon box, a resolution width, and an indicator count for each switcher.
 * Each key's string is its path through the nested interfaces, and the members are listed in
 * alphabetical order.
 */
package priroVio.gui.indicator;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Indicator sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IIndicatorResourceManager extends IResourceManager {

    /**
     * Fields of these nested interfaces are implicitly public static final, so each GuiProperty is
     * built once, when its interface is first initialised.
     */
    interface IndicatorProperty {
        /**
         * The four margins Bottom, Left, Right and Top all default to 8.
         */
        GuiProperty Bottom = new GuiProperty("IndicatorProperty.Bottom", 8);
        interface DetectionMode {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.DetectionMode.FontSize", 14);
            /**
             * Each FontStyle default is the AWT style constant Font.PLAIN, and it pairs with the
             * FontSize key beside it.
             */
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.DetectionMode.FontStyle", java.awt.Font.PLAIN);
        }
        interface IconLocked {
            /**
             * The locked icon defaults to 160 wide by 40 high.
             */
            GuiProperty Height = new GuiProperty("IndicatorProperty.IconLocked.Height", 40);
            GuiProperty Width = new GuiProperty("IndicatorProperty.IconLocked.Width", 160);
        }
        interface IndicatorMainName {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.IndicatorMainName.FontSize", 16);
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.IndicatorMainName.FontStyle", java.awt.Font.PLAIN);
        }
        interface IndicatorSecondName {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.IndicatorSecondName.FontSize", 14);
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.IndicatorSecondName.FontStyle", java.awt.Font.PLAIN);
        }
        interface IndicatorUnit {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.IndicatorUnit.FontSize", 14);
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.IndicatorUnit.FontStyle", java.awt.Font.PLAIN);
        }
        interface IndicatorValue {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.IndicatorValue.FontSize", 16);
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.IndicatorValue.FontStyle", java.awt.Font.PLAIN);
        }
        GuiProperty Left = new GuiProperty("IndicatorProperty.Left", 8);
        GuiProperty ResolutionWidth = new GuiProperty("IndicatorProperty.ResolutionWidth", 160);
        GuiProperty Right = new GuiProperty("IndicatorProperty.Right", 8);
        interface SalvoName {
            GuiProperty FontSize = new GuiProperty("IndicatorProperty.SalvoName.FontSize", 14);
            GuiProperty FontStyle = new GuiProperty("IndicatorProperty.SalvoName.FontStyle", java.awt.Font.PLAIN);
        }
        interface Switcher2 {
            /**
             * The two switcher keys differ only in their default counts, 2 and 3.
             */
            GuiProperty NbIndicator = new GuiProperty("IndicatorProperty.Switcher2.NbIndicator", 2);
        }
        interface Switcher3 {
            GuiProperty NbIndicator = new GuiProperty("IndicatorProperty.Switcher3.NbIndicator", 3);
        }
        GuiProperty Top = new GuiProperty("IndicatorProperty.Top", 8);
    }
}
