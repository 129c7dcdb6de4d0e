package priroVio.gui.labels;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.resizables.IResizable;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Base of the gui toolkit labels: shows a localized string (read again on a language change) in
 * the toolkit font of the given weight and size.
 */
public abstract class ACVLabel extends JLabel implements IGui<ILocalizedString>, I18nSupport, IResizable {

    private ILocalizedString localizedString;
    private ICVFontBundle.EnumFontStyleProperty style;
    private int fontSize;

    protected ACVLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        this.style = style;
        this.fontSize = fontSize;
        setHorizontalAlignment(alignment.getSwingConstant());
        setOpaque(false);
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

    @Override
    public void updateI18n() {
        setText(localizedString == null ? "" : localizedString.getValue());
    }

    @Override
    public void updateSize() {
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
        setOpaque(!transparent);
        repaint();
    }
}
