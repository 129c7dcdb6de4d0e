/*
 * Property keys for button sizes in four families: Flex, Large, Medium and Small. Each key pairs a
 * resource path with a number. The keys are implicitly public static final constants of nested
 * interfaces, read through an IResourceManager.
 */
package priroVio.gui.buttons;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Button sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IButtonResourceManager extends IResourceManager {

    /**
     * Each path string repeats the nesting; for example Large.Width is
     * "ButtonProperty.Large.Width" with 200.
     */
    interface ButtonProperty {
        interface Flex {
            GuiProperty Height = new GuiProperty("ButtonProperty.Flex.Height", 40);
            GuiProperty Size = new GuiProperty("ButtonProperty.Flex.Size", 14);
            GuiProperty Width = new GuiProperty("ButtonProperty.Flex.Width", 160);
        }
        interface Large {
            GuiProperty Height = new GuiProperty("ButtonProperty.Large.Height", 56);
            GuiProperty Size = new GuiProperty("ButtonProperty.Large.Size", 18);
            GuiProperty Width = new GuiProperty("ButtonProperty.Large.Width", 200);
        }
        interface Medium {
            GuiProperty Height = new GuiProperty("ButtonProperty.Medium.Height", 48);
            GuiProperty Size = new GuiProperty("ButtonProperty.Medium.Size", 16);
            GuiProperty Width = new GuiProperty("ButtonProperty.Medium.Width", 150);
        }
        /**
         * Small defines only Height and Width and has no Size key.
         */
        interface Small {
            GuiProperty Height = new GuiProperty("ButtonProperty.Small.Height", 40);
            GuiProperty Width = new GuiProperty("ButtonProperty.Small.Width", 100);
        }
    }
}
