package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumTypeEnregistrementNode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Control class of Job Details panel.
 *
 */
//==================================================================================
public class UiRecordingPr
	extends ACVContextPresenter<UiRecording, JobDetailsContext> {

	/** Node of the current tab. */
	private INode<UiRecording.EnumTab>	currentTabNode;
	/** Node for Icon update Selection. */
	private AComputeNode<Image>			updateImageNode;

	/** Node for the Gate Selector compute Node List. Allows manipulating the calculated values. */
	private final List<PortesNode>		computePortesNodeList	= new ArrayList<>();

	/** Invalidation trigger for Recording information panel. */
	private AMultiInvalidationTrigger	recordingInfoTrigger;

	//------------------------------------------------------------------------------
	/**
	 * Constructeur pour naviguer entre les onglets présents dans le contrôleur
	 * @param component composante Impact
	 */
	public UiRecordingPr(final UiRecording component) {
		super(component);
	}

	/**
	 * Construction de l'arbre de validité logique des onglets de la Popup de réglage des détails de l'acquisition.
	 * @param jobDetailsNode Noeud des informations relatives à contrôle
	 * @param rafalesNode Noeud des rafales
	 * @param codeurNode Noeud recevant les réglages du codeur
	 * @return multi Noeud invalideur permettant de gérer la validation du réglage des détails de l'acquisition
	 */
	public static IMultiValidatorNode buildValidatorNode(final JobDetailsNode jobDetailsNode, final RafalesNode rafalesNode, final CodeurNode codeurNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(UiDataFilePr.buildValidatorNode(jobDetailsNode.getJobRecordingNode(), rafalesNode, codeurNode));
		result.addValidatorNode(UiJobInformationPr.getValidatorNode(jobDetailsNode));

		return result;
	}

	@Override
	protected boolean isMaster() {
		return true;
	}

	//------------------------------------------------------------------------------
	@Override
	public void install() {
		super.install();

		this.addAction("Configuration_JobDetails_InformationTab", this.getComponent().getBtnInformation());
		this.addAction("Configuration_JobDetails_RecordingTab", this.getComponent().getBtnRecording());

		this.addAction("Configuration_JobDetails_Cancel", this.getComponent().getBtnCancel());
		this.addAction("Configuration_JobDetails_Validate", this.getComponent().getBtnOk());
		this.addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_Validate", this.getComponent().getImageChooserPopup().getBtnOk());
		this.addAction("Configuration_JobDetails_Logo_ImageSelectionPopup_Cancel", this.getComponent().getImageChooserPopup().getBtnCancel());
		this.getComponent().getIPJobInformation().setEditAction(new Runnable() {

			@Override
			public void run() {
				// Fixed placeholder text because no class or info is attached to this command in
				// the log line.
				String infoLog = "noinfoclass noinfo";
				Logger.getLogger(UiRecordingPr.class.getName()).info("COMMAND Configuration_JobDetails_Logo_Edit " + infoLog + " TIME " + System.currentTimeMillis());
				EventBus.publish("Configuration_JobDetails_Logo_Edit", null);
			}
		});
		this.addSynchro(this.getUpdateImageNode().createSynchro(this.getComponent().getIPJobInformation(), "image"));

		// Synchro sur la sélection de l'onglet en cours entre les composants.
		this.addSynchro(this.getCurrentTabNode().createSynchro(this.getComponent().getEnumTabbedCardPanel(), "selectedItem"));

		// Synchro pour la disponibilité du bouton sur l'interface graphique.
		IMultiValidatorNode validatorNode = UiRecordingPr.buildValidatorNode(this.getJobDetailsNode(), this.getContext().getImpactNode().getCalibrationNode().getRafalesNode(),
			this.getContext().getImpactNode().getPrepVerifNode().getCodeurNode());
		this.addSynchro(validatorNode.createUniSynchro(this.getComponent().getBtnOk(), "enabled"));
		this.addSynchro(validatorNode.createUniSynchro(this.getComponent().getBtnOk(), "todo"));

		this.getRecordingInfoTrigger().addDependencies(this.getContext().getJobRecordingNode().getRecordingModeNode());
		this.getRecordingInfoTrigger().addDependencies(this.getContext().getJobRecordingNode().getFactorCompressionNode());
		// The trigger recomputes gate storage whenever the recording mode or compression factor
		// changes.
		this.addActivityUpdate(this.getRecordingInfoTrigger());

		// Initialisation du mode d'enregistrement
		this.getRecordingInfoTrigger().update(this);

	}

	// ------------------------------------------------------------------------------
	/**
	 * Evénement de clique sur le bouton onglet informations du rapport d'essai
	 * @param topic Sujet du l'événement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_InformationTab")
	public void onJobDetailsInformation(final String topic, final Object data) {
		this.getCurrentTabNode().setValue(UiRecording.EnumTab.TEST_REPORT);
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evénement de clique sur le bouton onglet enregistrement du fichier de données
	 * @param topic Sujet de l'événement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab")
	public void onJobDetailsRecording(final String topic, final Object data) {
		this.getCurrentTabNode().setValue(UiRecording.EnumTab.DATA_FILE);
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evénement de clique sur le bouton d'édition du logo.
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_Edit")
	public void onJobDetailsEditLogo(final String topic, final Object data) {
		this.getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.LOGO);
		this.getFrameImpact().putPanel(this.getComponent().getImageChooserPopup());
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evènement de clique sur le bouton valider.
	 * @param topic Sujet de l'évènement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Validate")
	public void onJobDetailsValider(final String topic, final Object data) {
		// Only a change of recording mode counts here; all other job detail differences are
		// treated as equivalent.
		boolean recordingModeModified = this.getContext().isModified(new IValueComparator<JobDetails>() {

			@Override
			public boolean areEquivalent(final JobDetails jd1, final JobDetails jd2) {
				EnumRecordingMode rm1 = jd1.getJobRecording().getRecordingMode();
				EnumRecordingMode rm2 = jd2.getJobRecording().getRecordingMode();
				return rm2 == rm1;
			}
		});
		final boolean mustResetLayout = recordingModeModified;
		// onValidate runs before the loops below, which read the now-committed recording mode.
		this.onValidate();

		// Si la config arrive automatiquement on ne met pas à jour
		boolean layoutUpdated = false;
		if (mustResetLayout) {
			if (this.getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().getValue() == EnumRecordingMode.NUM_SIGNALS) {
				final ListPropertyNode<Layout> layoutListNode = this.getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
				int layoutCount = layoutListNode.getSizeNode().getValue();
				for (int layoutIndex : MathUtil.count(layoutCount)) {
					final LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
					final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
					int scanCount = scanListNode.getSizeNode().getValue();
					for (int scanIndex : MathUtil.count(scanCount)) {
						final ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
						// In signal-number mode every scan with no C-scan is forced to gate number
						// 32; scans already at 32 are skipped so layoutUpdated only becomes true
						// when a value really changed.
						if (scanNode.getScanCScanNode().getValue() == null && scanNode.getNumPorteNode().getValue() != ModelConstants.NUMERIZATION_GATE_ID) {
							// Set the gate number to 32 for scans without C-scan.
							scanNode.getNumPorteNode().setValue(ModelConstants.NUMERIZATION_GATE_ID);
							layoutUpdated = true;
						}
					}
				}
			}

			// Reset Storage.
			final ListPropertyNode<Rafale> rafaleListNode = this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
			int rafaleCount = rafaleListNode.getSizeNode().getValue();
			for (int rafaleIndex : MathUtil.count(rafaleCount)) {
				final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
				// Skipped for FTP & ATFM
				if (!ImpactTools.isBalayageFTP(rafaleNode.getValue()) && !ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
					// computePortesNodeList is filled by entryRoutine in rafale order, so index
					// rafaleIndex here refers to the same rafale; the list must hold at least
					// rafaleCount entries.
					PortesNode computePortesNode = this.computePortesNodeList.get(rafaleIndex);
					rafaleNode.getPortesNode().getEnregistrementPorteNumNode().setValue(computePortesNode.getEnregistrementPorteNumNode().getValue());

					final ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
					final ListPropertyNode<Porte> computePorteListNode = computePortesNode.getListPorteNode();
					int porteCount = porteListNode.getSizeNode().getValue();
					for (int porteIndex : MathUtil.count(porteCount)) {
						final PorteNode porteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, porteIndex);
						// The computed copy is a clone taken at entry, so gate indices line up
						// with the live list as long as the number of gates has not changed since.
						final PorteNode computePorteNode = (PorteNode) computePorteListNode.getNodeAt(Porte.class, porteIndex);
						porteNode.getEnregistrementNode().setValue(computePorteNode.getEnregistrementNode().getValue());
					}

				}
			}
		}

		if (layoutUpdated) {
			// A modified layout puts the layout acquisition step back to pending so it must be
			// validated again.
			this.getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
		}

		this.getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
		this.getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);

		// Notification de la validation
		this.getJobDetailsNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		// Stored last values are cleared after validation so the current job fields become the new
		// reference.
		this.getJobDetailsNode().getHasJobFieldsNode().clearLastValues();
	}

	// ------------------------------------------------------------------------------
	/**
	 * Gets the recording info trigger.
	 * @return the recording info trigger
	 */
	private AMultiInvalidationTrigger getRecordingInfoTrigger() {
		if (this.recordingInfoTrigger == null) {
			this.recordingInfoTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					UiRecordingPr.this.updateGateStorage();
				}
			};
		}

		return this.recordingInfoTrigger;
	}

	// ------------------------------------------------------------------------------
	/**
	 * Update Storage & Recording settings by recording mode.
	 */
	private void updateGateStorage() {
		UiRecordingPr.updateGateStorage(this.computePortesNodeList, this.getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().getValue(),
			this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
	}

	// ------------------------------------------------------------------------------
	/** Update Storage & Recording settings by recording mode.
	 * @param computePortesNodeList List of gate selector settings in progress.
	 * @param recordingMode The selected recording mode.
	 * @param rafaleListNode The list of Rafale stored in the configuration. */
	public static void updateGateStorage(final List<PortesNode> computePortesNodeList, final EnumRecordingMode recordingMode, final ListPropertyNode<Rafale> rafaleListNode) {
		// rafaleIndex walks the live rafale list in step with computePortesNodeList, which holds
		// one entry per rafale in the same order.
		int rafaleIndex = 0;
		for (PortesNode computePortesNode : computePortesNodeList) {
			final BooleanPropertyNode enregistrementPorteNumNode = computePortesNode.getEnregistrementPorteNumNode();
			final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
			final boolean isMono = ImpactTools.isMono(rafaleNode.getValue());
			// && binds tighter than ||: gate numbers are recorded for every signal-number mode,
			// and for TFM only on a mono rafale.
			if (recordingMode == EnumRecordingMode.NUM_SIGNALS || recordingMode == EnumRecordingMode.TFM && isMono) {
				enregistrementPorteNumNode.setValue(Boolean.TRUE);
			} else {
				enregistrementPorteNumNode.setValue(Boolean.FALSE);
			}

			final ListPropertyNode<Porte> computePorteListNode = computePortesNode.getListPorteNode();
			int porteCount = computePorteListNode.getSizeNode().getValue();
			for (int porteIndex : MathUtil.count(porteCount)) {
				final PorteNode computePorteNode = (PorteNode) computePorteListNode.getNodeAt(Porte.class, porteIndex);
				final EnumTypeEnregistrementNode enregistrementNode = computePorteNode.getEnregistrementNode();
				// Every computed gate records the signal in gate-signal mode and the peak in all
				// other modes.
				if (recordingMode == EnumRecordingMode.GATE_SIGNALS) {
					enregistrementNode.setValue(EnumTypeEnregistrement.SIGNAL);
				} else {
					enregistrementNode.setValue(EnumTypeEnregistrement.PIC);
				}
			}
			// Increase Rafale Index.
			rafaleIndex++;
		}
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evènement déclenché lors du clique sur le bouton annuler.
	 * @param topic Sujet de l'évènement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Cancel")
	public void onJobDetailsAnnuler(final String topic, final Object data) {
		this.onCancel();
		this.getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
		this.getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evènement déclenché lors du clique sur le bouton valider du logo.
	 * @param topic Sujet de l'évènement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_Validate")
	public void onJobDetailsEditLogoValider(final String topic, final Object data) {
		this.applyNewImage();
		this.getFrameImpact().removePanel(this.getComponent().getImageChooserPopup());
	}

	// ------------------------------------------------------------------------------
	/**
	 * Evènement déclenché lors du clique sur le bouton annuler du logo.
	 * @param topic Sujet de l'évènement
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_Logo_ImageSelectionPopup_Cancel")
	public void onJobDetailsEditLogoAnnuler(final String topic, final Object data) {
		this.getFrameImpact().removePanel(this.getComponent().getImageChooserPopup());
	}

	// ------------------------------------------------------------------------------
	/**
	 * Accepte la nouvelle image.
	 */
	private void applyNewImage() {
		// Only the file name is stored; getUpdateImageNode resolves it against the external logo
		// repository path.
		this.getJobDetailsNode().getJobLogoPathNode().setValue(this.getComponent().getImageChooserPopup().getSelectedFile().getName());
	}

	// ------------------------------------------------------------------------------
	/**
	 * noder d'accès au noeud racine des JobDetails.
	 * @return JobDetailsNode Noeud des JobDetails
	 */
	private JobDetailsNode getJobDetailsNode() {
		return this.getContext().getJobDetailsNode();
	}

	// ------------------------------------------------------------------------------
	/**
	 * noder d'accès au noeud contenant l'identifiant de l'onglet en cours.
	 * @return INode<EnumTab> Noeud contenant l'identifiant de l'onglet en cours
	 */
	public INode<UiRecording.EnumTab> getCurrentTabNode() {
		if (this.currentTabNode == null) {
			// The data file tab is shown first until a tab button changes it.
			this.currentTabNode = NodeFactory.getInstance().createExternalNode(UiRecording.EnumTab.DATA_FILE);
		}
		return this.currentTabNode;
	}

	// ------------------------------------------------------------------------------
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// A null or empty logo path is replaced by the repository default on every entry.
		if (this.getJobDetailsNode().getJobLogoPathNode().getValue() == null || this.getJobDetailsNode().getJobLogoPathNode().getValue().isEmpty()) {
			this.getJobDetailsNode().getJobLogoPathNode().setValue(this.getAppProperties().getLogoRepository().getDefaultLogoPath());
		}
		final ListPropertyNode<Rafale> rafaleListNode = this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		int rafaleCount = rafaleListNode.getSizeNode().getValue();
		// Each rafale's gates are cloned into a detached node so mode-driven edits stay off the
		// configuration until validation copies them back.
		for (int rafaleIndex : MathUtil.count(rafaleCount)) {
			final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
			PortesNode computePortesNode = new PortesNode(null, null, Portes.class);
			computePortesNode.setValue(rafaleNode.getPortesNode().cloneValue());
			this.computePortesNodeList.add(computePortesNode);
		}
		this.getFrameImpact().showFirstRibbon();
		this.getFrameImpact().showWorkflowRibbon();
		this.getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(false);
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		// Clearing on leave keeps the next entryRoutine from appending a second set of clones,
		// which would misalign the index-based lookups.
		this.computePortesNodeList.clear();
		this.getFrameImpact().hideFirstRibbon();
		this.getFrameImpact().hideWorkflowRibbon();
		this.getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(true);
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Constructs the node for logo update.
	 *
	 * @return the {@link AComputeNode} for logo Update
	 */
	private AComputeNode<Image> getUpdateImageNode() {
		if (this.updateImageNode == null) {
			this.updateImageNode = new AComputeNode<Image>(Image.class) {

				@Override
				protected Image computePropertyValue() {
					String fileName = UiRecordingPr.this.getJobDetailsNode().getJobLogoPathNode().getValue();
					if (fileName == null) {
						return null;
					}
					File logo = new File(ACVPresenter.getAppProperties().getLogoRepository().getExternalPath(), fileName);
					// A stored name whose file is missing falls back to the default logo instead
					// of showing no image.
					if (!logo.exists()) {
						logo = new File(ACVPresenter.getAppProperties().getLogoRepository().getDefaultLogoPath());
					}
					Image img = ImageProviderManager.getImageFor(logo.getAbsolutePath());

					return img;
				}
			};
			// The image is recomputed whenever the logo path changes.
			this.updateImageNode.addDependency(this.getJobDetailsNode().getJobLogoPathNode());
		}

		return this.updateImageNode;
	}

	@Override
	public JobDetailsContext createContext() {
		return new JobDetailsContext(this.getFacade().getImpactNode().getReglageNode().getJobDetailsNode());
	}

}
