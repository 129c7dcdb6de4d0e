/*
 * Icon button that puts its text centred below the icon, with equal padding on all four sides from
 * the calibration resources and a regular font sized by the ribbon central panel font size. The
 * localized string is kept so setLocalizedString can set the shown text from it; a null string
 * shows empty text.
 */
package priroVio.gui.calibrationButton;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * Button opening a calibration: its icon above its localized text (read again on a language
 * change).
 */
public abstract class ACVCalibrationButton extends ACVIconButton {

    private ILocalizedString localizedString;

    protected ACVCalibrationButton(final ILocalizedString localizedString, final IResourcePropertyKey iconName) {
        super(0, 0, 0, 0, iconName, null);
        // The Padding property is cast to Integer, so the theme value must be an integer (default
        // 8).
        final int padding = (Integer) CalibrationButtonResourceManager.getSingleton().getPropertyValue(
                ICalibrationButtonResourceManager.CalibrationButtonProperty.Padding);
        setPadding(new Insets(padding, padding, padding, padding));
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setFont(ICVFontBundle.EnumFontStyleProperty.Regular.getFont(
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize)));
        setLocalizedString(localizedString);
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
        setText(localizedString == null ? "" : localizedString.getValue());
    }
}
