/*
 * Adds a localized label to the toolkit button: the constructor sets alignment and font, then
 * stores the string and shows its current value, and updateI18n sets the text again from that same
 * string.
 */
package priroVio.gui.buttons;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Button showing a localized text (read again on a language change).
 */
public abstract class ACVTextButton extends ACVButton implements I18nSupport {

    private ILocalizedString localizedString;

    protected ACVTextButton(final ILocalizedString localizedString, final IGui.EAlignment alignment, final int width,
            final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(width, height);
        setHorizontalAlignment(alignment.getSwingConstant());
        setFont(style.getFont(fontSize));
        setLocalizedString(localizedString);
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
        // A null string shows an empty label instead of failing; the value is read anew on each
        // call, so calling this after a language change refreshes the text.
        setText(localizedString == null ? "" : localizedString.getValue());
    }
}
