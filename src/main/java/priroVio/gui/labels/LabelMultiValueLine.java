package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Multi-value label whose text wraps past a maximum width.
 */
public class LabelMultiValueLine<E> extends LabelMultiValue<E> {

    private final int widthMax;

    public LabelMultiValueLine(final Class<E> valueClass, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final int widthMax) {
        super(valueClass, alignment, 0, style, fontSize);
        this.widthMax = widthMax;
    }

    @Override
    public void updateI18n() {
        final ILocalizedString text = getLocalizedString();
        // A missing localized string shows as empty text.
        final String value = text == null ? "" : text.getValue();
        // Escaping & first keeps the &lt; and &gt; added next from being escaped twice. The fixed
        // div width makes Swing's HTML view wrap the text at widthMax pixels.
        setText("<html><div style='width:" + widthMax + "px'>"
                + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</div></html>");
    }
}
