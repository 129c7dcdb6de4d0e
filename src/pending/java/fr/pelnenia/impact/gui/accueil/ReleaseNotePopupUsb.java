/*
 * Release-note popup that adds, below the PDF viewer, a panel with the repository-update message
 * and a checkbox that starts checked. The base initIHM lays out the content panel and places the
 * viewer in its centre. This class then appends its panel at the bottom.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Popup de demande de mise à jour de l'usb 
 */
public class ReleaseNotePopupUsb extends ReleaseNotePopup {

	private ImpactCheckBox cbUpdateRepository;
	
	/**
	 * Constructeur de la popup
	 * @param lsTitle : titre de la popup
	 * @param pdfFile : fichier à afficher
	 */
	public ReleaseNotePopupUsb(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
	}
	
	@Override
	public void initIHM() {
		// Runs first so the content panel already has its BorderLayout when the PAGE_END panel is
		// added.
		super.initIHM();
		initComponent();
		getContentPanel().setBorder(null);
	}
	
	private void initComponent() {
		getContentPanel().add(createUpdateRepositoryPanel(), BorderLayout.PAGE_END);
	}

	private JPanel createUpdateRepositoryPanel() {
		JPanel pan = new JPanel();
		ImpactLabel label = new ImpactLabel(
				new LocalizedString(
						ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Home.PopUpUpgrade.MSG_REPOSITORY_UPDATE), 
				IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND);
		pan.add(getUpdateRepositoryCheckBox(), BorderLayout.LINE_END);
		pan.add(label, BorderLayout.CENTER);
		return pan;
	}
	
	/**
	 * @return cbUpdateRepository the cbUpdateRepository (lazy init).
	 */
	public ImpactCheckBox getUpdateRepositoryCheckBox() {
		// Created and checked on the first call and returned as the same instance afterwards, so
		// its state can be read or set even before initIHM builds the panel.
		if(cbUpdateRepository == null) {
			cbUpdateRepository = UiFactory.createCheckBox("");
			cbUpdateRepository.setSelected(true);
		}
		return cbUpdateRepository;
	}
}
