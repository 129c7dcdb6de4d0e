package priroVio.gui.licenseLabel;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * License label sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ILicenseLabelResourceManager extends IResourceManager {

    interface LicenseLabelProperty {
        GuiProperty FontSize = new GuiProperty("LicenseLabelProperty.FontSize", 14);
        /**
         * The default is the AWT style constant Font.PLAIN.
         */
        GuiProperty FontStyle = new GuiProperty("LicenseLabelProperty.FontStyle", java.awt.Font.PLAIN);
        /**
         * ACVLicenseLabel uses LeftInsets for both sides and TopInsets for top and bottom.
         */
        GuiProperty LeftInsets = new GuiProperty("LicenseLabelProperty.LeftInsets", 8);
        GuiProperty TopInsets = new GuiProperty("LicenseLabelProperty.TopInsets", 8);
    }
}
