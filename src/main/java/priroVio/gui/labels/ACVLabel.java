package priroVio.gui.labels;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.resizables.IResizable;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

/**
 * Base of the gui toolkit labels: shows a localized string (read again on a language change) in
 * the toolkit font of the given weight and size.
 */
public abstract class ACVLabel extends JLabel implements IGui<ILocalizedString>, I18nSupport, IResizable {

    private ILocalizedString localizedString;
    private ICVFontBundle.EnumFontStyleProperty style;
    private int fontSize;
    private Number number;
    private DecimalFormat decimalFormat;

    protected ACVLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        this.style = style;
        this.fontSize = fontSize;
        setHorizontalAlignment(alignment.getSwingConstant());
        setOpaque(false);
        // Font first, then text, so the first text appears in the set font; a null style throws
        // here.
        updateFont();
        setLocalizedString(localizedString);
    }

    private void updateFont() {
        setFont(style.getFont(fontSize));
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
        updateI18n();
    }

    /**
     * A label given a number keeps showing it; the panels reload every text after binding.
     */
    @Override
    public void updateI18n() {
        // A set number wins over the localized string until setNumber(null).
        if (number != null) {
            // The decimal format must be set before a number, as the setNumber doc says; a null
            // format throws here.
            setText(getDecimalFormat().format(number));
        } else {
            // A null localized string shows as empty text.
            setText(localizedString == null ? "" : localizedString.getValue());
        }
    }

    @Override
    public void updateSize() {
        // Asks for a new layout only; font and text stay as they are.
        revalidate();
    }

    public Color getTextColor() {
        return getForeground();
    }

    public void setTextColor(final Color color) {
        setForeground(color);
    }

    public void setFontSize(final int fontSize) {
        this.fontSize = fontSize;
        updateFont();
    }

    public void setStyle(final ICVFontBundle.EnumFontStyleProperty style) {
        this.style = style;
        updateFont();
    }

    /**
     * A transparent label lets its container's background show through.
     */
    public void setTransparent(final boolean transparent) {
        // Opaque is the inverse: an opaque label paints its own background.
        setOpaque(!transparent);
        repaint();
    }

    /**
     * Shows the number in the label's decimal format, which is set first; null goes back to the text.
     */
    public void setNumber(final Number number) {
        this.number = number;
        updateI18n();
    }

    public Number getNumber() {
        return number;
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public void setDecimalFormat(final DecimalFormat decimalFormat) {
        // Does not redraw; the new format shows at the next setNumber or updateI18n.
        this.decimalFormat = decimalFormat;
    }
}
