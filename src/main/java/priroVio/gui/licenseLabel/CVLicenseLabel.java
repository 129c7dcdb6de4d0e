/*
 * Concrete licence label that adds nothing to its base: text, font style, size and activation
 * state go straight through.
 */
package priroVio.gui.licenseLabel;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Licence label.
 */
public class CVLicenseLabel extends ACVLicenseLabel {

    public CVLicenseLabel(final ILocalizedString localizedString, final ICVFontBundle.EnumFontStyleProperty style,
            final int fontSize, final boolean licenseActivated) {
        super(localizedString, style, fontSize, licenseActivated);
    }
}
