package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;

/**
 * Classe de base pour les fenetres pop-up "Release Note" 
 */
public class ReleaseNotePopup extends EmptyImpactPopupCancelValid {

	ImpactScrollPane	panePdf = null;
	protected String 	pdfFile;
	
	/**
	 * Constructeur
	 * @param lsTitle : titre
	 * @param pdfFile : chemin du fichier PDF
	 */
	public ReleaseNotePopup(ILocalizedString lsTitle, String pdfFile) {
		// Size is fixed here, before initIHM builds the content, at 1000 px wide and 600 px high.
		super(lsTitle);
		setHeight(600);
		setFixedWidth(1000);
		this.pdfFile = pdfFile;
	}
	
	@Override
	public void initIHM() {
		super.initIHM();
		initComponent();
		// The border is cleared after the PDF panel is added so the viewer fills the content area
		// edge to edge.
		getContentPanel().setBorder(null);
		}
	
	private void initComponent() {		
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(createCapturePdfPanel(pdfFile), BorderLayout.CENTER);
	}

	/**
	 * Ajoute la visionneuse du pdf
	 * @param pdfFile : fichier a ouvrir
	 */
	public void setPDFfile(String pdfFile) {
		// createCapturePdfPanel removes the previous viewer first, so only one PDF pane is ever in
		// CENTER.
		getContentPanel().add(createCapturePdfPanel(pdfFile), BorderLayout.CENTER);
	}

	/**
	 * Creation La zone defilable pour la visionneuse de pdf  (zoom 110%)
	 * @param pdfFile : chemin du fichier
	 * @return le panneau de defilement contenant le visionneur
	 */
	protected ImpactScrollPane createCapturePdfPanel(String pdfFile) {
		//On supprime l'ancien panneau
		if (panePdf != null) {
			getContentPanel().remove(panePdf);
		}
		//On cree et configure un nouveau panneau pour l'affichage du pdf
		this.pdfFile = pdfFile;
		panePdf = new ImpactScrollPane();
		// The scroll pane gives priority to the main frame's numeric popup (where the slider now
		// lives), so GekkoUtil.getFrame() must be available when this runs.
		panePdf.setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
		// The PDF is rendered at the panel's own resolution.
		panePdf.setViewportView(new CapturePdfPanel(pdfFile));
		return panePdf;
	}
	
	@Override
	protected JShapedButton createBtnAnnuler() {
		return UiButtonFactory.createBackUpImpactButton(
				new LocalizedString(
						ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Home.PopUpReleaseNote.CANCEL));
	}
	
	@Override
	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(
				new LocalizedString(
						ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Home.PopUpReleaseNote.PROCEED));
	}
}
