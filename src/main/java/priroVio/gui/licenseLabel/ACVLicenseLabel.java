/*
 * Centred label showing a licence state. The constructor pads it with an empty border whose sizes
 * come from the licence label theme values. It then sets the activation flag, which picks the text
 * colour (Gray050 when activated, Red300 otherwise) and fires a "licenseActivated" property
 * change.
 */
package priroVio.gui.licenseLabel;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.BorderFactory;

/**
 * Label of the licence (product) in use, in the danger colour while no licence is activated.
 * Its text and state are the bean properties "localizedString" and "licenseActivated".
 */
public abstract class ACVLicenseLabel extends ACVLabel {

    private boolean licenseActivated;

    protected ACVLicenseLabel(final ILocalizedString localizedString, final ICVFontBundle.EnumFontStyleProperty style,
            final int fontSize, final boolean licenseActivated) {
        super(localizedString, IGui.EAlignment.CENTER, style, fontSize);
        // The top inset is also used for the bottom and the left for the right, so the padding is
        // symmetric; with the default of 8, each side gets 8 pixels.
        final int top = (Integer) LicenseLabelResourceManager.getSingleton().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.TopInsets);
        final int left = (Integer) LicenseLabelResourceManager.getSingleton().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.LeftInsets);
        setBorder(BorderFactory.createEmptyBorder(top, left, top, left));
        // Going through the setter, rather than the field, sets the first text colour from the
        // flag.
        setLicenseActivated(licenseActivated);
    }

    public boolean isLicenseActivated() {
        return licenseActivated;
    }

    public void setLicenseActivated(final boolean licenseActivated) {
        // The old value is kept for the change event; when old and new are equal no event goes out
        // (standard bean behaviour), but the colour is still applied again.
        final boolean old = this.licenseActivated;
        this.licenseActivated = licenseActivated;
        setTextColor(ColorDictionaryManager.getSingleton().getColor(licenseActivated
                ? IColorResourceManager.EnumGrayColor.Gray050 : IColorResourceManager.EnumDangerColor.Red300));
        firePropertyChange("licenseActivated", old, licenseActivated);
    }
}
