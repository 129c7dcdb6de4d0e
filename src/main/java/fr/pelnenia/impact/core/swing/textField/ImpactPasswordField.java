/*
 * A password field whose colors come from its validity state, a license flag and its enabled and
 * editable flags, and whose border switches between two preset borders when its focus flag
 * changes. The setters for state, license, enabled and editable each call updateColor. The
 * overridden setBackground and setForeground ignore their argument, so updateColor's super calls
 * are the only way its colors change.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.swing.group.IFocusEffect;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;

import javax.swing.JPasswordField;

public class ImpactPasswordField
    extends JPasswordField
    implements IEffectStandAlone, IFocusEffect, IValidityStateSupport, IUIName {

    /**
     * Starts as UNKNOWN, so the first updateColor picks the valid or disabled color pair.
     */
    private IValidityStateSupport.EnumValidityState enumValidityState = IValidityStateSupport.EnumValidityState.UNKNOWN;

    public ImpactPasswordField() {
        super();
        // Field initializers have already run here, so the state is UNKNOWN and the license flag
        // is true.
        updateColor();
        setBorder(ImpactBorderFactory.b3);
    }

    private String uiName = "";

    private boolean focused = false;

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.core.swing.group.IFocusEffect#setFocused(boolean)
     */
    @Override
    public void setFocused(boolean b) {
        if (focused != b) {
            focused = b;
            // b5 and b3 both have 13 pixels of inset per side, so a focus change repaints the
            // frame without shifting the text.
            setBorder( focused ? ImpactBorderFactory.b5 : ImpactBorderFactory.b3 );
            // The old value can be written as !b because this line is reached only when the flag
            // actually flipped.
            firePropertyChange("focused", !b, b);
        }
    }

    public boolean getFocused() {
        return focused;
    }

    /*
     * Ignored: the background is driven by the validity state.
     *
     * @see javax.swing.JComponent#setBackground(java.awt.Color)
     */
    @Override
    public void setBackground(Color bg) {
    }

    /*
     * Ignored: the foreground is driven by the validity state.
     *
     * @see javax.swing.JComponent#setForeground(java.awt.Color)
     */
    @Override
    public void setForeground(Color fg) {
    }

    @Override
    public IValidityStateSupport.EnumValidityState getEnumValidityState() {
        return enumValidityState;
    }

    @Override
    public void setEnumValidityState(IValidityStateSupport.EnumValidityState enumValidityState) {
        // An unchanged state returns without recoloring. A null state is stored, but updateColor
        // then keeps the previous colors while the license flag is true.
        if (this.enumValidityState == enumValidityState) {
            return;
        }
        this.enumValidityState = enumValidityState;
        updateColor();
    }

    private boolean licenseAvailable = true;

    /**
     * Unlike setEnumValidityState, there is no equality check, so each call recolors.
     */
    public void setLicenseAvailable(boolean licenseAvailable) {
        this.licenseAvailable = licenseAvailable;
        updateColor();
    }

    public boolean isLicenseAvailable() {
        return licenseAvailable;
    }


    public boolean isNumeric() {
        return false;
    }

    private void updateColor() {


        final Color bgColor, fgColor;
        // Without a license the validity state is ignored; only enabled and editable choose
        // between the two NoLicense color pairs.
        if (isLicenseAvailable()) {
            if (enumValidityState == null) {
                return;
            }
            // UNKNOWN is colored like VALID. INVALID and WARNING ignore the enabled and editable
            // flags, so a disabled field in WARNING still shows the warning colors.
            switch (enumValidityState) {
            case UNKNOWN:
            case VALID:
                if (isEnabled() && isEditable()) {
                    bgColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID;
                    fgColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID;
                } else {
                    bgColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
                    fgColor = UiColorFactory.General.TextField.FOREGROUND_DISABLE;
                }
                break;
            case INVALID:
                bgColor = UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
                fgColor = UiColorFactory.General.Validation.Invalid.FOREGROUND_NOT_VALID;
                break;
            case WARNING:
                bgColor = UiColorFactory.General.Validation.Warning.BACKGROUND_WARNING;
                fgColor = UiColorFactory.General.Validation.Warning.FOREGROUND_WARNING;
                break;
            default:
                // Reached only by a constant other than the four listed.
                throw new RuntimeException();
            }
        }
        else {
            if (isEnabled() && isEditable()) {
                bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND;
                fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND;
            }
            else {
                bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND_DISABLED;
                fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND_DISABLED;
            }
        }

        // Calls super so the overrides that ignore their argument are bypassed.
        super.setBackground(bgColor);
        super.setForeground(fgColor);
    }

    @Override
    public void setEditable(boolean b) {
        // The super call comes first so that isEditable already returns the new value when
        // updateColor reads it.
        super.setEditable(b);

        updateColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        updateColor();
    }

    @Override
    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    @Override
    public String getUiName() {
        return uiName;
    }


}
