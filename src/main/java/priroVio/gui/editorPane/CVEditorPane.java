package priroVio.gui.editorPane;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.JEditorPane;

/**
 * Read-only text pane (plain or HTML) showing a localized string, read again on a language
 * change.
 */
public class CVEditorPane extends JEditorPane implements I18nSupport {

    private ILocalizedString localizedString;

    public CVEditorPane() {
        setEditable(false);
        setOpaque(false);
        // Makes HTML content use the component's font and colours, so the setFont below also
        // applies to HTML text.
        putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(ICVFontBundle.EnumFontStyleProperty.Regular.getFont(14));
    }

    public ILocalizedString getLocalizedString() {
        return localizedString;
    }

    public void setLocalizedString(final ILocalizedString localizedString) {
        this.localizedString = localizedString;
        updateI18n();
    }

    /**
     * A text that starts with "<html" (the info tools' tables) is shown as HTML, any other as plain
     * text.
     */
    @Override
    public void setText(final String text) {
        // The case-insensitive match covers only the first five characters: "<HTML>" counts, but
        // leading spaces or null give plain text.
        final String type = text != null && text.regionMatches(true, 0, "<html", 0, 5) ? "text/html" : "text/plain";
        // Set only on a change, since changing the content type replaces the editor kit and its
        // document.
        if (!type.equals(getContentType())) {
            setContentType(type);
        }
        super.setText(text);
    }

    @Override
    public void updateI18n() {
        // A null string leaves the current text in place.
        if (localizedString != null) {
            setText(localizedString.getValue());
            // Shows the text from its start.
            setCaretPosition(0);
        }
    }
}
