/*
 * Shows an HTML instructions page, loaded from a path given at construction, in a localized HTML
 * pane that fills the popup's central panel, with the Cancel button hidden. setReference loads a
 * different page into the same pane.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.assistants.I18nHtmlPane;

import java.awt.BorderLayout;

public class CVPopupInstructions extends ACVPopup {

	//-------------------------------------------------------------------------------------
	// Variables.
	private String instructionsPath;
	private I18nHtmlPane htmlPane;

	
	//-------------------------------------------------------------------------------------
	/**
	 *  Constructeur.
	 */
	public CVPopupInstructions(ILocalizedString title, int width, int height, String instructionsPath) {
		super(title, width, height);
		// The path is stored before initComponents runs, because getCVHtmlPanel reads it when it
		// creates the pane.
		this.instructionsPath= instructionsPath;
		this.getBtnCancel().setVisible(false);
		this.initComponents();
	}
	
	//-------------------------------------------------------------------------------------
	// Init.
	private void initComponents() {
		this.getCentralPanel().setBorder(null);
		// With no border and BorderLayout.CENTER, the HTML pane takes the whole central panel.
		this.getCentralPanel().setLayout(new BorderLayout());
		this.getCentralPanel().add(this.getCVHtmlPanel(),BorderLayout.CENTER);
	}

	private I18nHtmlPane getCVHtmlPanel() {
		if (this.htmlPane == null) {
			this.htmlPane = this.createHtmlPane(this.instructionsPath);
		}
		return this.htmlPane;
	}
	
	//-------------------------------------------------------------------------------------
	@Override
	protected boolean isSingleton() {
		return false;
	}

	//-------------------------------------------------------------------------------------
	public void setReference (final String reference) {
		// The reference is replaced and loaded only when a path was given at construction; with a
		// null path this method does nothing.
		if (this.instructionsPath != null) {
			this.instructionsPath = reference;
			this.getCVHtmlPanel().loadPage(reference);
		}
	}
}
