/*
 * Popup with OK, save-as, cancel and no buttons whose content panel shows a read-only HTML
 * message. After the superclass's initIHM, the popup fixes its width at 600 and puts the lazily
 * created message pane in the centre of a BorderLayout content panel. Clicking cancel removes this
 * popup from the frame.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;

public class ImpactPopupOkSaveAsCancelNo extends EmptyImpactPopupOkSaveAsCancelNo {

	/**
	 * Created on first access through getMessageEditorPane.
	 */
	private ImpactEditorPane messageEditorPane;
	
	/**
	 * The height goes to the superclass; the title-only constructor passes -1.
	 */
	public ImpactPopupOkSaveAsCancelNo(ILocalizedString pTitleLocalizedStringKey, int pHeight) {
		super(pTitleLocalizedStringKey, pHeight);
		addBtnCancelActionListener();
	}
	
	public ImpactPopupOkSaveAsCancelNo(ILocalizedString pTitleLocalizedStringKey) {
		this(pTitleLocalizedStringKey, -1);
		addBtnCancelActionListener();
	}
	
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	private void initComponents() {
		// Fixes the popup width at 600 before the message is laid out, so long HTML wraps instead
		// of widening the popup.
		setFixedWidth(600);
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getMessageEditorPane(), BorderLayout.CENTER);
	}

	/**
	 * Read-only, transparent HTML pane; HONOR_DISPLAY_PROPERTIES applies the pane's font and
	 * colour to unstyled HTML.
	 */
	public ImpactEditorPane getMessageEditorPane() {
		if (messageEditorPane == null) {
			messageEditorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
			messageEditorPane.setOpaque(false);
			messageEditorPane.setEditable(false);
			messageEditorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
			messageEditorPane.setContentType("text/html");
			messageEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
		}
		return messageEditorPane;
	}
	
	public void setMessage(ILocalizedString pLs) {
		getMessageEditorPane().setLocalizedString(pLs);
	}
	
	@Override
	protected boolean isSingleton() {
		return false;
	}
	
	/**
	 * The listener removes this instance from the frame.
	 */
	private void addBtnCancelActionListener() {
		getBtnAnnuler().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getFrameImpact().removePanel(ImpactPopupOkSaveAsCancelNo.this);
			}
		});
	}
	
}
