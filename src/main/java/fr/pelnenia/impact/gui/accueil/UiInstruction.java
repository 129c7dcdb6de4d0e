/*
 * Builds a transparent panel with an HTML title pane at the top and a logo in the centre, with
 * 20-pixel gaps between them. Each child is created once by its getter, and the constructor uses
 * those getters, so later calls return the same instances.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.I18nHtmlPane;

import fr.pelnenia.impact.presenter.tools.ImageContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class UiInstruction extends CVPanel {

	private I18nHtmlPane titleEditorPane;
	private ImageContainer logo;

	/**
	 * Constructeur de l'interface utilisateur
	 */
	public UiInstruction() {
		final JPanel contentPanel = createNonOpaquePanel();
		contentPanel.setLayout(new BorderLayout(20, 20));

		contentPanel.add(getTitleEditorPane(), BorderLayout.NORTH);
		contentPanel.add(getLogo(), BorderLayout.CENTER);
		
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(contentPanel, BorderLayout.CENTER);
	}

	protected I18nHtmlPane getTitleEditorPane() {
		if(this.titleEditorPane == null) {
			// The pane starts from the empty localized string. Its preferred 500 by 200 size
			// reserves room for the title above the logo.
			this.titleEditorPane = new I18nHtmlPane(LocalizedStringEmpty.INSTANCE);
			this.titleEditorPane.setPreferredSize(new Dimension(500, 200));
		}
		return this.titleEditorPane;
	}
	
	protected ImageContainer getLogo() {
		if(this.logo == null) {
			this.logo = new ImageContainer(null, true);
		}
		return this.logo;
	}

}
