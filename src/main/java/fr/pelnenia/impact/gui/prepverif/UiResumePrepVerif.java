/*
 * A step panel that stacks three resume panels, for the specimen, the probe and the scanner, as
 * pages of a three-page container. Its getters expose each page's buttons, editor pane and image
 * panel so other code can wire and fill them. Every panel is created lazily, and initComponents,
 * called from the constructor, fixes the page order. Only the scanner page overrides its second
 * button with a Boolean selector, which getBtnOnOff casts to reach the selector's button group.
 */
package fr.pelnenia.impact.gui.prepverif;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.assistants.StepParameterPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.CVContainerResume;
import fr.pelnenia.impact.swing.panel.CVResumePanel;

import javax.swing.JButton;
import javax.swing.JComponent;

public class UiResumePrepVerif extends StepParameterPanel {

	private JPageLayeredPane containerResume;
	private CVResumePanel resumePanelCodeur;
	private CVResumePanel resumePanelSonde;
	private CVResumePanel resumePanelPiece;
	private ImageChooserPopup imageChooserPopup;

	public UiResumePrepVerif() {
		super();
		initComponents();
	}

	public ACVIconButton getBtnModifierCodeur() {
		return getResumePanelCodeur().getBtnModifier();
	}

	public ACVIconButton getBtnChargerCodeur() {
		return getResumePanelCodeur().getBtnLoad();
	}

	public ACVIconButton getBtnChargerTransducer() {
		return getResumePanelSonde().getBtnLoad();
	}

	public ACVIconButton getBtnModifierSonde() {
		return getResumePanelSonde().getBtnModifier();
	}

	public ACVIconButton getBtnChargerPiece() {
		return getResumePanelPiece().getBtnLoad();
	}

	/**
	 * Returns the same OK button that initComponents relabels as "next".
	 */
	public JButton getBtnValiderSuivant() {
		return getBtnOk();
	}

	public CVEditorPane getEditorPaneCodeur() {
		return getResumePanelCodeur().getEditorPane();
	}

	public CVEditorPane getEditorPaneSonde() {
		return getResumePanelSonde().getEditorPane();
	}

	public CVImageSettablePanel getImagePanelCodeur() {
		return getResumePanelCodeur().getImagePanel();
	}

	public CVImageSettablePanel getImagePanelSonde() {
		return getResumePanelSonde().getImagePanel();
	}

	public ACVIconButton getBtnModifierPiece() {
		return getResumePanelPiece().getBtnModifier();
	}

	public CVEditorPane getEPPiece() {
		return getResumePanelPiece().getEditorPane();
	}

	public CVImageSettablePanel getImagePanelPiece() {
		return getResumePanelPiece().getImagePanel();
	}

	private void initComponents() {
		// Cancel is hidden, so OK is the only visible action of this step.
		getBtnCancel().setVisible(false);
		getBtnOk().setLocalizedString(createLS(LocalizedResources.Specific.Equipment.BTN_NEXT));
		getResumePanelCodeur().getImagePanel().setName("Codeur image panel");
		getCentralPanel().setEmptyInsets();
		getCentralPanel().setBorder(null);
		getCentralPanel().add(getContainerResume());
		// Pages are added in this order: piece first, then sonde, then codeur. This fills the
		// three slots the container was created with.
		getContainerResume().addPage(getResumePanelPiece());
		getContainerResume().addPage(getResumePanelSonde());
		getContainerResume().addPage(getResumePanelCodeur());

		// The probe page starts with a fixed image loaded through ResourceService. The specimen
		// and scanner pages get no image here.
		getImagePanelSonde().setImage(ResourceService.getImageFor("LinearArrayProbe.png"));

		getCentralPanel().setBackground(
				ColorDictionaryManager.getSingleton().getColor(
						IColorResourceManager.EnumGrayColor.Gray075));
	}

	public CVResumePanel getResumePanelCodeur() {
		if (resumePanelCodeur == null) {
			// An anonymous subclass, so only this page replaces its second button with the
			// add-scanner selector.
			resumePanelCodeur = new CVResumePanel(LocalizedResources.Specific.Equipment.LBL_SCANNER, true) {
				@Override
				public JComponent getSecondButton() {
					// The selector is created only on the first call and cached in secondButton.
					// It is built from a localized label and the two Boolean values FALSE and
					// TRUE.
					if (secondButton == null) {
						secondButton = createCentralLeftSelector(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.LBL_ADD_SCANNER)),
								Boolean.FALSE, Boolean.TRUE);
					}
					return secondButton;
				}
			};
		}
		return resumePanelCodeur;
	}

	private JPageLayeredPane getContainerResume() {
		if (containerResume == null) {
			// A capacity of 3 matches the three pages added in initComponents.
			containerResume = new CVContainerResume(3);
			containerResume.setOpaque(false);
		}
		return containerResume;
	}

	/**
	 * Created lazily on first request. It is not added to any container in this class.
	 */
	public ImageChooserPopup getImageChooserPopup() {
		if (imageChooserPopup == null) {
			imageChooserPopup = new ImageChooserPopup();
		}
		return imageChooserPopup;
	}

	public CVResumePanel getResumePanelSonde() {
		if (resumePanelSonde == null) {
			resumePanelSonde = new CVResumePanel(LocalizedResources.Specific.Equipment.LBL_PROBE, true);
		}
		return resumePanelSonde;
	}

	public CVResumePanel getResumePanelPiece() {
		if (resumePanelPiece == null) {
			resumePanelPiece = new CVResumePanel(LocalizedResources.Specific.Equipment.LBL_SPECIMEN, true);
		}
		return resumePanelPiece;
	}

	/**
	 * The cast relies on the codeur page's overridden getSecondButton returning a CVBoolSelector.
	 * Calling it also creates that selector if it does not exist yet.
	 */
	public ICVButtonGroup<Boolean> getBtnOnOff() {
		return ((CVBoolSelector) getResumePanelCodeur().getSecondButton()).getGroupButtons();
	}

	public void updateImageSize() {
		// Revalidates the specimen image only while the presenter is showing. Otherwise the call
		// does nothing.
		if (getPresenter().isPresenterShowing()) {
			getResumePanelPiece().getImagePanel().revalidate();
		}
	}
}
