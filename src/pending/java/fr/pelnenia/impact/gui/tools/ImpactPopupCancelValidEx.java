/*
 * Cancel/validate popup whose content panel shows a read-only HTML message. The message pane is
 * created lazily and placed in the centre of a BorderLayout content panel. The public constructors
 * add it in initIHM, after the superclass setup. The protected Void constructor adds it directly
 * in the constructor. Clicking cancel removes this popup from the frame.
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

public class ImpactPopupCancelValidEx extends EmptyImpactPopupCancelValidEx {
	
	/**
	 * Created on first access, so setMessage works before or after the pane is laid out.
	 */
	private ImpactEditorPane messageEditorPane;

	/**
	 * Builds the message area directly, without going through initIHM.
	 */
	protected ImpactPopupCancelValidEx(Void pVoid) {
		super();
		initComponents();
		addBtnCancelActionListener();
	}
	
	/**
	 * The height goes unchanged to the superclass; the title-only constructor passes -1.
	 */
	public ImpactPopupCancelValidEx(ILocalizedString pTitleLocalizedStringKey, int pHeight) {
		super(pTitleLocalizedStringKey, pHeight);
		addBtnCancelActionListener();
	}
	
	public ImpactPopupCancelValidEx(ILocalizedString pTitleLocalizedStringKey) {
		this(pTitleLocalizedStringKey, -1);
		addBtnCancelActionListener();
	}
	
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	/**
	 * Replaces the content panel's layout so the message fills the centre.
	 */
	private void initComponents() {
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(getMessageEditorPane(), BorderLayout.CENTER);
	}
	
	/**
	 * HONOR_DISPLAY_PROPERTIES makes the HTML text use the pane's own font and dark green
	 * foreground unless the markup overrides them.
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
	 * The listener removes this exact instance from the frame, not a shared popup.
	 */
	private void addBtnCancelActionListener() {
		getBtnAnnuler().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getFrameImpact().removePanel(ImpactPopupCancelValidEx.this);
			}
		});
	}

}
