package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

/**
 * Popup pour la fenetre pop-up "Release Note" de version
 */
public class ReleaseNotePopupVersion extends ReleaseNotePopup {

	/**
	 * Constructeur de la fenetre pop-up de version. 
	 * @param lsTitle :titre (ILocalizedString)
	 * @param pdfFile : chemin du fichier PDF
	 */
	public ReleaseNotePopupVersion(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfFile);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponent();
		getContentPanel().setBorder(null);
	}

	private void initComponent() {
		// Runs after super.initIHM has created the buttons, leaving a single OK button for this
		// informational popup.
		getBtnAnnuler().setVisible(false);
	}
	
	@Override
	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(
				new LocalizedString(
						ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Home.InfoSystem.BTN_OK));
	}
	
	
}
