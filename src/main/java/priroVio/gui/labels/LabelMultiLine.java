/*
 * Shows its localized text as HTML inside an aligned div, escaping markup characters and turning
 * newlines into line breaks, with an optional width that makes the text wrap.
 */
package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Label whose text wraps on several lines; a maximum width above 0 sets where it wraps.
 */
public class LabelMultiLine extends ACVLabel {

    private int maxWidth;

    public LabelMultiLine(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        this(localizedString, alignment, style, fontSize, 0);
    }

    public LabelMultiLine(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final int maxWidth) {
        super(localizedString, alignment, style, fontSize);
        this.maxWidth = maxWidth;
        // The base constructor already called updateI18n before maxWidth was set, so the text is
        // rebuilt here with the width.
        updateI18n();
    }

    /**
     * Width past which the text wraps (0 for none).
     */
    public void setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
        updateI18n();
        revalidate();
    }

    @Override
    public void updateI18n() {
        final ILocalizedString localizedString = getLocalizedString();
        final String text = localizedString == null ? "" : localizedString.getValue();
        final String align = getHorizontalAlignment() == CENTER ? "center" : getHorizontalAlignment() == RIGHT ? "right" : "left";
        final String width = maxWidth > 0 ? " style='width:" + maxWidth + "'" : "";
        // For example, left alignment, width 200 and the text a<b, newline, c give <html><div
        // align='left' style='width:200'>a&lt;b<br>c</div></html>.
        setText("<html><div align='" + align + "'" + width + ">" + escape(text).replace("\n", "<br>") + "</div></html>");
    }

    private static String escape(final String text) {
        // The ampersand is replaced first, so the entities added after it are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
