package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;

/**
 * Message popup with 2 buttons : Yes and No
 */
public class MessagePopupYesNo extends EmptyImpactPopupYesNo {

	private ImpactEditorPane editorPane;
	
	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 */
	public MessagePopupYesNo(ILocalizedString pTitle) {
		super(pTitle);
	}
	
	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 * @param eCommandGuiOK Command associated to the button associated to the event raised when yes button is clicked
	 * @param eCommandGuiCancel Command associated to the button associated to the event raised when no button is clicked
	 */
	public MessagePopupYesNo(ILocalizedString pTitle, String eCommandGuiOK, String eCommandGuiCancel, Runnable okCallback, Runnable cancelCallback) {
		// A height of -1 is passed as in the other constructors without an explicit height.
		super(pTitle, -1,eCommandGuiOK, eCommandGuiCancel, okCallback, cancelCallback);
	}
	
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	private void initComponents() {
		// Assumes the inherited content panel uses BorderLayout.
		getContentPanel().add(getMessageEditorPane(),BorderLayout.CENTER);
	}
	
	/**
	 * Lazily built, so setMessage works before initIHM; the same instance is always returned.
	 */
	public ImpactEditorPane getMessageEditorPane() {
		if (editorPane == null) {
			editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
			editorPane.setOpaque(false);
			editorPane.setEditable(false);
			editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
			// Placeholder set before the content type switches to HTML; setMessage replaces it.
			editorPane.setText("No text");
			editorPane.setContentType("text/html");
			editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
		}
		return editorPane;
	}
	
	public void setMessage(ILocalizedString pLs) {
		getMessageEditorPane().setLocalizedString(pLs);
	}
	
	@Override
	protected boolean isSingleton() {
		return false;
	}
}
