/*
 * Builds a transparent panel with an HTML title pane above an editor pane, with 20-pixel gaps
 * between them. Both children are created once by their getters, and the constructor uses those
 * getters, so callers that fill in text later reach the same instances.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.I18nHtmlPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class UiMerge extends CVPanel {

	private I18nHtmlPane titleEditorPane;
	private JEditorPane editorPane;

	/**
	 * Constructeur de l'interface utilisateur
	 */
	public UiMerge() {
		final JPanel contentPanel = createNonOpaquePanel();
		contentPanel.setLayout(new BorderLayout(20, 20));

		contentPanel.add(getTitleEditorPane(), BorderLayout.NORTH);
		contentPanel.add(this.getPreviewEditorPane(), BorderLayout.CENTER);
		
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		this.add(contentPanel, BorderLayout.CENTER);
	}

	protected I18nHtmlPane getTitleEditorPane() {
		if(this.titleEditorPane == null) {
			// The pane starts from _E.MPTY, and its preferred size is 500 by 200, the same as the
			// editor pane below it.
			this.titleEditorPane = new I18nHtmlPane(_E.MPTY);
			this.titleEditorPane.setPreferredSize(new Dimension(500, 200));
		}
		return this.titleEditorPane;
	}

	protected JEditorPane getPreviewEditorPane() {
		if(this.editorPane == null) {
			// The pane is created as a CVEditorPane and exposed only through the JEditorPane type.
			this.editorPane = new CVEditorPane();
			this.editorPane.setPreferredSize(new Dimension(500, 200));
		}
		return this.editorPane;
	}
}
