/*
 * Overrides TitlePanel's two factory hooks: the header panel comes from the dark-hover factory
 * method, and the parent's title label is reused with white text.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DarkHoverTitlePanel extends TitlePanel {

	public DarkHoverTitlePanel(ILocalizedString title) {
		super(title);
	}

	@Override
	protected JPanel createHeaderPanel() {
		return UiPanelFactory.createTopTitleDarkHoverPanel();
	}

	@Override
	protected JLabel createLblTitle() {
		JLabel lblTitle = super.createLblTitle();
		lblTitle.setForeground(Color.WHITE);
		return lblTitle;
	}

}
