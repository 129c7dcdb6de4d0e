package priroVio.gui.calibrationButton;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Calibration button sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ICalibrationButtonResourceManager extends IResourceManager {

    interface CalibrationButtonProperty {
        /**
         * Pixels on each side of the button content; 8 when the theme gives none.
         */
        GuiProperty Padding = new GuiProperty("CalibrationButtonProperty.Padding", 8);
    }
}
