package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;

/**
 * Internal functional message popup with 2 buttons : cancel and retry.
 */

public class MessagePopupCancelRetry extends EmptyImpactPopupCancelRetry {

	/**
	 * Created lazily; the same pane is always returned.
	 */
	private ImpactEditorPane editorPane;

	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 */
	public MessagePopupCancelRetry(ILocalizedString pTitle) {
		super(pTitle);
	}
	
	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 * @param eCommandGuiCancel Command associated to the button associated to the event raised when cancel button is clicked
	 * @param eCommandGuiRetry Command associated to the button associated to the event raised when retry button is clicked
	 * @param pCancelAction {@link Runnable} run when the cancel button is clicked
	 * @param pRetryAction {@link Runnable} run when the retry button is clicked
	 */
	public MessagePopupCancelRetry(ILocalizedString pTitle, String eCommandGuiCancel, String eCommandGuiRetry, Runnable pCancelAction, Runnable pRetryAction) {
		super(pTitle, -1,eCommandGuiCancel, eCommandGuiRetry, pCancelAction, pRetryAction);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	private void initComponents() {
		// Assumes the inherited content panel uses BorderLayout, as this adds to the CENTER region
		// without setting a layout.
		getContentPanel().add(getMessageEditorPane(),BorderLayout.CENTER);
	}
	
	/**
	 * Lazily built so setMessage works before initIHM.
	 */
	public ImpactEditorPane getMessageEditorPane() {
		if (editorPane == null) {
			editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
			editorPane.setOpaque(false);
			editorPane.setEditable(false);
			editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
			// The placeholder text is set before the content type switches to HTML, so it may not
			// survive that switch; setMessage supplies the real text.
			editorPane.setText("No text");
			editorPane.setContentType("text/html");
			// Lets the HTML content use the component's font and foreground.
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
