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
 * Popup de proposition de MAJ reseau 
 */
public class ReleaseNotePopupNetwork extends ReleaseNotePopup {

	private ImpactCheckBox cbUpdateRepository;
	
	/**
	 * Constructeur de la popup
	 * @param lsTitle : titre de la fenetre
	 * @param pdfFile : fichier de release notes a afficher
	 */
	public ReleaseNotePopupNetwork(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
	}

	@Override
	public void initIHM() {
		// The parent builds the PDF viewer in CENTER first; the update option is then added below
		// it in PAGE_END.
		super.initIHM();
		initComponent();
		getContentPanel().setBorder(null);
	}

	private void initComponent() {
		getContentPanel().add(createUpdateRepositoryPanel(), BorderLayout.PAGE_END);
	}

	/**
	 * Creation du panneau qui propose la mise a jour.
	 * @return le panneau partie basse de la fenetre
	 */
	private JPanel createUpdateRepositoryPanel() {
		JPanel pan = new JPanel();
		ImpactLabel label = new ImpactLabel(
				new LocalizedString(
						ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Home.PopUpUpgrade.MSG_REPOSITORY_UPDATE), 
				IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND);
		// JPanel defaults to FlowLayout, so these BorderLayout constraints have no effect and the
		// components appear in add order.
		pan.add(getUpdateRepositoryCheckBox(), BorderLayout.LINE_END);
		pan.add(label, BorderLayout.CENTER);
		return pan;
	}
	
	/**
	 * @return cbUpdateRepository the cbUpdateRepository (lazy init).
	 */
	public ImpactCheckBox getUpdateRepositoryCheckBox() {
		if(cbUpdateRepository == null) {
			cbUpdateRepository = UiFactory.createCheckBox("");
			// The update option starts checked, so callers reading it get true unless the user
			// unticks it.
			cbUpdateRepository.setSelected(true);
		}
		return cbUpdateRepository;
	}

}
