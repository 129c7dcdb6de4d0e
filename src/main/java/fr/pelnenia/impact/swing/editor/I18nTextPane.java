/*
 * Read-only, see-through styled text pane that shows a localized string and re-reads it when asked
 * to refresh its language through I18nSupport.
 */
package fr.pelnenia.impact.swing.editor;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class I18nTextPane extends JTextPane implements I18nSupport{
	
	private final ILocalizedString localizedString;
	
	public I18nTextPane(ILocalizedString localizedString) {
		this(localizedString,false);
	}
	
	public I18nTextPane(ILocalizedString localizedString,boolean center) {
		// Center alignment is set on the document's paragraphs before the localized text is loaded
		// below.
		if(center){
			super.setContentType("text/plain");
		    StyledDocument doc = getStyledDocument();
		    SimpleAttributeSet attr = new SimpleAttributeSet();
		    StyleConstants.setAlignment(attr, StyleConstants.ALIGN_CENTER);
		    doc.setParagraphAttributes(0, doc.getLength(), attr, false);
		}
		this.localizedString = localizedString;
		setText(localizedString.getValue());
		setEditable(false);
		// Non-opaque so the parent's background shows behind the text.
		setOpaque(false);		
	}
	
	@Override
	public void updateI18n() {
		// Text is re-read from the localized string only when the pane shows no page URL.
		if (getPage()!= null) {
			this.firePropertyChange( "page", getPage(), getPage() );
		} else if (localizedString != null) {
			setText(localizedString.getValue());
		}
	}
}
