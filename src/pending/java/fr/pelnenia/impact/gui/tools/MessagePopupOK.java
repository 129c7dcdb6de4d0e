package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;

/**
 * Internal functionnal popup. Shows a message with an OK button.
 */

public class MessagePopupOK extends EmptyImpactPopupOK {
	
	private ImpactEditorPane editorPane;
	
	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 */
	 public MessagePopupOK(ILocalizedString pTitle) {
		 super(pTitle);
	 }
	 
	 /**
	 * Constructor of class.
	 * @param pCmdGui Command associated to the button associated to the event raised when button is clicked
	 * @param pTitle Title to be displayed on the popup.
	 */
	public MessagePopupOK(String pCmdGui, ILocalizedString pTitle) {
		super(pCmdGui,pTitle);
	}
	
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	private void initComponents() {
		// Assumes the inherited content panel uses BorderLayout for the CENTER constraint.
		getContentPanel().add(getMessageEditorPane(),BorderLayout.CENTER);
	}
	
	public void setMessage(ILocalizedString pLs) {
		getMessageEditorPane().setLocalizedString(pLs);
	}
	
	/**
	 * Returns what the pane holds, which is null if setMessage was never called.
	 */
	public ILocalizedString getMessage() {
		return getMessageEditorPane().getLocalizedString();
	}

	/**
	 * Lazily built, so getMessage and setMessage work before initIHM.
	 */
	public ImpactEditorPane getMessageEditorPane() {
		if (editorPane == null) {
			editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
			editorPane.setOpaque(false);
			editorPane.setEditable(false);
			editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
			// Placeholder set before the content type switches to HTML; setMessage supplies the
			// real text.
			editorPane.setText("No text");
			editorPane.setContentType("text/html");
			editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
		}
		return editorPane;
	}
	
	@Override
	protected boolean isSingleton() {
		return false;
	}
}
