/*
 * Edition bar for the analysis area: it reports EditionMode.AnalysisArea, puts analysis-specific
 * first and second axis panels into the inherited firstAxisPanel and secondAxisPanel fields, and
 * hides the cancel button once the base components exist.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;

public class UiAnalysisAreaEditionBar extends AAreaEditionBar {

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.AnalysisArea;
	}
	
	@Override
	public UiAreaFirstAxisEditionBar getFirstAxisPanel() {
		// Created once and made non-opaque so the bar's background shows through.
		if (firstAxisPanel == null) {
			firstAxisPanel = UiFactory.createUiEx(UiAnalysisAreaFirstAxisEditionBar.class);
			firstAxisPanel.setOpaque(false);
		}
		return firstAxisPanel;
	}

	@Override
	public UiAreaSecondAxisEditionBar getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = UiFactory.createUiEx(UiAnalysisAreaSecondAxisEditionBar.class);
			secondAxisPanel.setOpaque(false);
		}
		return secondAxisPanel;
	}	
	
	@Override
	protected void initComponents() {
		super.initComponents();
		getCancelButton().setVisible(false);
	}
}
