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

    @Override
    public void updateI18n() {
        if (localizedString != null) {
            setText(localizedString.getValue());
            setCaretPosition(0);
        }
    }
}
