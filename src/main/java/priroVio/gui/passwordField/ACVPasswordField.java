/*
 * Base password field that styles itself from an IButtonStateFactory: the constructor sets the
 * font, alignment, a compound border (a line around an empty padding border) and the size, then
 * colours the field for its enabled state. setEnabled recolours through updateColors, setFocused
 * replaces only the outer line of the border, and setEnumValidityState replaces the background and
 * notifies listeners. A mouse press reaches mousePressedAction only while the field is enabled.
 */
package priroVio.gui.passwordField;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.border.CompoundBorder;

/**
 * Base of the gui toolkit password fields, coloured by their state factory; a press runs
 * {@link #mousePressedAction(MouseEvent)} (opening the keyboard).
 */
public abstract class ACVPasswordField extends JPasswordField implements IGui<char[]>, IValidityStateSupport {

    private final IButtonStateFactory stateFactory;
    private IValidityStateSupport.EnumValidityState validityState = IValidityStateSupport.EnumValidityState.UNKNOWN;

    protected ACVPasswordField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int padX, final int padY, final int width, final int height, final IButtonStateFactory stateFactory) {
        this.stateFactory = stateFactory;
        // Font size grows with height and is capped at 16: height 40 gives 40 / 2.5 = 16, height
        // 30 gives 12; a height of zero or less gives 14.
        setFont(style.getFont(height > 0 ? Math.min(16, height / 2.5f) : 14));
        setHorizontalAlignment(alignment.getSwingConstant());
        // The border has to stay a CompoundBorder, because setFocused casts it to reuse its inner
        // padding; the outer line starts in the disabled foreground colour.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(stateFactory.getForegroundColor(IButtonStateFactory.EnumButtonState.DISABLED)),
                BorderFactory.createEmptyBorder(padY, padX, padY, padX)));
        if (width > 0 && height > 0) {
            setPreferredSize(new Dimension(width, height));
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                if (isEnabled()) {
                    mousePressedAction(e);
                }
            }
        });
        updateColors();
    }

    /**
     * Marks the field as the one being edited (its border is highlighted).
     */
    public void setFocused(final boolean focused) {
        // Focused draws a 2-wide line in Orange300; unfocused restores the 1-wide line in the
        // disabled foreground colour, which matches the border the constructor builds.
        final Color color = focused ? ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300)
                : stateFactory.getForegroundColor(IButtonStateFactory.EnumButtonState.DISABLED);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(color, focused ? 2 : 1),
                ((CompoundBorder) getBorder()).getInsideBorder()));
    }

    /**
     * What a press on the field does.
     */
    public void mousePressedAction(final MouseEvent e) {
        requestFocusInWindow();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Recolouring after super.setEnabled lets isEnabled, which updateColors reads, report the
        // new state.
        updateColors();
    }

    @Override
    public IValidityStateSupport.EnumValidityState getEnumValidityState() {
        return validityState;
    }

    /**
     * Shows the validity of the value: red background when invalid, orange when a warning.
     */
    @Override
    public void setEnumValidityState(final IValidityStateSupport.EnumValidityState validityState) {
        final IValidityStateSupport.EnumValidityState old = this.validityState;
        this.validityState = validityState;
        // Both this line and updateColors set the background, so whichever runs later, this call
        // or the next setEnabled, decides the colour shown.
        setBackground(ColorDictionaryManager.getSingleton().getValidityBackground(validityState));
        // Listeners of PN_VALIDITY_STATE get the old and new state; Swing fires nothing when both
        // are equal and non-null.
        firePropertyChange(PN_VALIDITY_STATE, old, validityState);
    }

    private void updateColors() {
        if (stateFactory == null) {
            return;
        }
        final IButtonStateFactory.EnumButtonState state = isEnabled() ? IButtonStateFactory.EnumButtonState.DEFAULT
                : IButtonStateFactory.EnumButtonState.DISABLED;
        setBackground(stateFactory.getBackgroundColor(state));
        setForeground(stateFactory.getForegroundColor(state));
    }
}
