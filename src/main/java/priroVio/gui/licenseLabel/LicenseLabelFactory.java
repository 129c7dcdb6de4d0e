/*
 * Shared factory returning licence labels typed as the abstract base, so callers depend only on
 * ACVLicenseLabel while the factory chooses the concrete class.
 */
package priroVio.gui.licenseLabel;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the licence labels.
 */
public class LicenseLabelFactory {

    private static final LicenseLabelFactory SINGLETON = new LicenseLabelFactory();

    public static LicenseLabelFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Each call builds a new label; nothing is cached or reused.
     */
    public ACVLicenseLabel createLicenseLabel(final ILocalizedString localizedString,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final boolean licenseActivated) {
        return new CVLicenseLabel(localizedString, style, fontSize, licenseActivated);
    }
}
