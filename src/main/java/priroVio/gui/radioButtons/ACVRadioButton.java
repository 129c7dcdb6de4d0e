/*
 * Base radio button whose constructor sets its whole look: transparent, no focus ring, font,
 * alignment, padding border, text, optional width, then the foreground colour for the enabled
 * state. The text comes from an ILocalizedString and is read again each time updateI18n runs, so a
 * language switch needs only that call. setEnabled recolours the text through the state factory.
 */
package priroVio.gui.radioButtons;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;

/**
 * Radio button showing a localized text (read again on a language change), coloured by its state
 * factory.
 */
public abstract class ACVRadioButton extends JRadioButton implements IGui<Boolean>, I18nSupport {

    private ILocalizedString localizedString;
    private final IButtonStateFactory stateFactory;

    protected ACVRadioButton(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final int padX, final int padY,
            final int width, final IButtonStateFactory stateFactory) {
        this.stateFactory = stateFactory;
        setOpaque(false);
        setFocusPainted(false);
        setFont(style.getFont(fontSize));
        setHorizontalAlignment(alignment.getSwingConstant());
        setBorder(BorderFactory.createEmptyBorder(padY, padX, padY, padX));
        // The text is set before the width step, because the preferred height read there depends
        // on the font, the border and the text.
        setLocalizedString(localizedString);
        if (width > 0) {
            setPreferredSize(new Dimension(width, super.getPreferredSize().height));
        }
        updateColors();
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
        updateI18n();
    }

    @Override
    public void updateI18n() {
        // A null string gives an empty label instead of failing.
        setText(localizedString == null ? "" : localizedString.getValue());
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        updateColors();
    }

    private void updateColors() {
        // With no state factory, the look-and-feel's foreground colour is kept.
        if (stateFactory != null) {
            setForeground(stateFactory.getForegroundColor(isEnabled() ? IButtonStateFactory.EnumButtonState.DEFAULT
                    : IButtonStateFactory.EnumButtonState.DISABLED));
        }
    }
}
