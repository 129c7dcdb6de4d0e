/*
 * A titled panel showing a localized instructions HTML page in an editor pane. updateI18n reloads
 * the page from the resource service, refreshes the pane's own texts, and also runs once at the
 * end of construction.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.pelnenia.impact.swing.panel.DarkHoverTitlePanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;

public class UiInstructions extends DarkHoverTitlePanel implements I18nSupport {

	private final I18nEditorPane editorPane;
	private final String instructionHtmlPath;

	public UiInstructions(String instructionHtmlPath) {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_INSTRUCTIONS));
		this.instructionHtmlPath = instructionHtmlPath;
		editorPane = UiPanelFactory.createI18nInstructionsEditorPane(instructionHtmlPath);
		getContentPanel().add(editorPane, BorderLayout.CENTER);
		updateI18n();
	}

	@Override
	public void updateI18n() {
		try {
			// editorPane is null if this runs from the superclass constructor, before the final
			// field is assigned.
			if (editorPane != null) {
				editorPane.setPage(ResourceService.getDefault().getHTMLResourceAsURL(instructionHtmlPath));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (editorPane != null) {
			editorPane.updateI18n();
		}
	}

	public JEditorPane getEditorPane() {
		return editorPane;
	}

}
