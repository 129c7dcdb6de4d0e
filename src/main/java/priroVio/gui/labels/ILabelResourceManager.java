package priroVio.gui.labels;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Label sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ILabelResourceManager extends IResourceManager {

    interface LabelProperty {
        interface IconLabel {
            /**
             * Defaults apply only when the theme sets no value: icon label width 160, medium size
             * 14.
             */
            GuiProperty Width = new GuiProperty("LabelProperty.IconLabel.Width", 160);
        }
        interface Medium {
            GuiProperty Size = new GuiProperty("LabelProperty.Medium.Size", 14);
        }
    }
}
