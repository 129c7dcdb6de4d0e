/*
 * Shows the calibration summary step and keeps it in step with the model. It fills a paged
 * container with the summary panels that fit the current salvo and its probe: BART, TOFD, ray
 * tracing, sweep, ATFM, gates and amplitude. Button and panel states come from lazily built
 * computed Boolean nodes that are bound to component properties. install wires buttons to
 * event-bus topics, and the subscriber methods add, delete or confirm salvos. The static addRafale
 * and deleteSalvo insert or remove one entry at a salvo index in every per-salvo list and palette
 * map of the acquisition layout, so list positions stay aligned with salvo indices.
 */
package fr.pelnenia.impact.presenter.calibration;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.resizables.IResizable;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanReverserNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.activation.home.application.edition.settings.SettingsActivationNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.CalibrationTirsNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.gui.calibration.UiResumeCalibration;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationAmplitudeResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationBalayageATFMResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationBalayageResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationBartResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationPortesResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationRayTracingResume;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationTofdConvResume;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for UiResumeCalibration. Each computed node field is null until its getter first runs.
 * The getter then builds the node, stores it and returns that same instance on every later call.
 * Dependencies and activity registration are therefore set up only once.
 */
public class UiResumeCalibrationPr extends ACVPresenter<UiResumeCalibration> {

	/**
	 * Info tools are null until addSynchroInfo runs during install; updateI18n checks each for
	 * null for that reason.
	 */
	private AInfoTool<CalibrationBalayageNode, CalibrationBalayage> infoCalibrationBalayage;
	
	private AInfoTool<CalibrationBalayageNode, CalibrationBalayage> infoCalibrationBalayageATFM;
	
	private AInfoTool<CalibrationTofdConvNode, CalibrationTofdConv> infoCalibrationTofdConv;

	private AInfoTool<TransducerPositionningNode, TransducerPositionning> infoCalibrationRayTracing;

	private AInfoTool<ImpactNode, Impact> infoCalibrationAmplitude;

	private AInfoTool<CalibrationBartNode, CalibrationBart> infoCalibrationBart;

	private AInfoTool<RafaleNode, Rafale> infoPortes;

	/**
	 * Created on first call to getInitResumePCL; install registers it on the current reception
	 * transducer's "value" property.
	 */
	private PropertyChangeListener initResumePCL;

	/**
	 * Computed by getBtnAddRafaleEnabledNode and bound to the add button's Enabled property.
	 */
	private IRONode<Boolean> btnAddRafaleEnabledNode;

	private IRONode<Boolean> btnDeleteRafaleEnabledNode;

	/**
	 * Drives the Visible property of both the add and the delete salvo buttons.
	 */
	private IRONode<Boolean> btnAddDeleteRafaleVisibleNode;

	private IRONode<Boolean> btnModifierPorteValidityNode;

	/**
	 * Relabels the salvo selector buttons whenever a watched node is invalidated; see
	 * getUpdateNameTrigger.
	 */
	private AMultiInvalidationTrigger updateNameTrigger;

	private IRONode<Boolean> resumeTCGEnabledNode;

	private IRONode<Boolean> modifierBtnTCGEnabledNode;

	private INode<Boolean> resumeBartEnabledNode;

	private IRONode<Boolean> resumePorteEnabledNode;

	private IRONode<Boolean> resumeLoadTcgEnabledNode;
	/**
	 * Cache of validity nodes keyed by salvo index, filled by getRafaleValidityNode. An entry is
	 * built once, from the RafaleNode found at that index on first request, and reused afterwards.
	 */
	private final Map<Integer, IValidityNode> rafaleValidityNodeMap;

	private INode<Boolean> resumeBartEnabledReversedNode;

	private static final IResourceBundle resourceBundle = getBundle();

	/**
	 * True when at most one salvo exists or the multi-salvo license is valid; see
	 * getDeleteSalvoValidModeNode.
	 */
	private AComputeNode<Boolean> deleteSalvoValidModeNode;



	/**
	 * Before leaving the step, rebuilds the layout's EnumSignalForm list from the salvos so it
	 * holds one entry per salvo, in salvo order. Then it hides both ribbons and chains to super
	 * last.
	 */
	@Override
	protected void leaveRoutine(){
		// Example: with 3 salvos, the signal-form list is emptied and refilled with the forms of
		// salvos 0, 1 and 2 at positions 0, 1 and 2.
		ListPropertyNode<Rafale> fromList = this.getListRafaleNode();
		final ListPropertyNode<EnumSignalForm> toListSF = getEnumSignalFormListNode();
		// clearing the EnumSignalForm list
		toListSF.clear();

		// reinject the right EnumSignalForm rafale by rafale
		for (final int rafaleIndex : MathUtil.count(fromList.getSizeNode().getValue())) {
			// getNodeAt returns the node wrapper for the salvo at this index, so its signal-form
			// node can be read.
			final RafaleNode rafale = fromList.getNodeAt(Rafale.class, rafaleIndex);
			toListSF.add(rafaleIndex, rafale.getEnumSignalFormNode().getValue());
		}
		//We hide the ribbon
		getFrameImpact().hideFirstRibbon();
		getFrameImpact().hideWorkflowRibbon();
		//Chain
		super.leaveRoutine();
	}

	/**
	 * Path to the signal-form list inside the layout acquisition of the current application
	 * family.
	 */
	private ListPropertyNode<EnumSignalForm> getEnumSignalFormListNode() {
		return this.getGlobalContext()
				.getImpactNode()
				.getApplicationNode()
				.getFamilleAppNode()
				.getLayoutAcquisitionNode()
				.getEnumSignalFormListNode();
	}

	/**
	 * Path to the calibration salvo list; getRafalesNode reaches the same list through the
	 * RafalesNode.
	 */
	private ListPropertyNode<Rafale> getListRafaleNode() {
		return getGlobalContext()
				.getImpactNode()
				.getCalibrationNode()
				.getRafalesNode()
				.getListRafaleNode();
	}

	public UiResumeCalibrationPr(UiResumeCalibration component) {
		super(component);
		// Holds one validity node per salvo index; it is filled on demand by
		// getRafaleValidityNode.
		rafaleValidityNodeMap = new HashMap<>();
	}

	/**
	 * Passes the Next button's payload on unchanged to the "Configuration" topic.
	 */
	@EventTopicSubscriber(topic = "Settings_Next")
	public void onResumeCalibrationValiderSuivant(final String topic, final Object data) {
		EventBus.publish("Configuration", data);
	}

	@EventTopicSubscriber(topic = "Settings_DeleteRafale")
	public void onCalibrationBalayageDeleteRafale(final String topic, final UiResumeCalibrationPr data) {
		getComponent().getDeleteRafalePopup().setMessage(createLSFCA(
				LocalizedResources.Specific.Settings.FocalLaws.Interior.MSG_DELETE_SALVO,
				getComponent().getSelectableRafalesSelector().getButtonAtIndex(getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getText()));
		getFrameImpact().putPanel(getComponent().getDeleteRafalePopup());
	}

	@EventTopicSubscriber(topic = "Settings_DeleteRafale_Validate")
	public void onCalibrationBalayageDeleteRafaleValider(final String topic, final UiResumeCalibrationPr data) {
		final int salvoIndex = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		// Selects the second-to-last button, which is the last one once the deletion is done.
		// Example: with 3 salvos, deleting index 2 moves the selection to 1 before salvo 2 is
		// removed.
		getComponent().getSelectableRafalesSelector().setSelectedItem(rafales.size() -2);
		deleteSalvo(salvoIndex);
		// The popup is closed only after the model has been changed.
		getFrameImpact().removePanel(getComponent().getDeleteRafalePopup());
	}

	@EventTopicSubscriber(topic = "Settings_DeleteRafale_Cancel")
	public void onCalibrationBalayageDeleteRafaleAnnuler(final String topic, final UiResumeCalibrationPr data) {
		getFrameImpact().removePanel(getComponent().getDeleteRafalePopup());
	}

	@EventTopicSubscriber(topic = "Settings_GateLimitPopup_Validate")
	public void onCalibrationBalayageGateLimitPopupValider(final String topic, final UiResumeCalibrationPr data) {
		// Dismisses the popup that onCalibrationBalayageAddRafale shows when the gate limit is
		// exceeded.
		getFrameImpact().removePanel(getComponent().getGateLimitReachedPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AddRafale")
	public void onCalibrationBalayageAddRafale(final String topic, final UiResumeCalibrationPr data) {
		final int index = addRafale(getGlobalContext().getCurrentRafaleIndexProperty().getValue(), getGlobalContext().getCurrentRafaleIndexProperty().getValue() + 1);
		// addRafale returns -1 when the salvo cap is reached; the current index then stays
		// unchanged.
		if (index != -1) {
			getGlobalContext().getCurrentRafaleIndexProperty().setValue(index);
		}
		// The gate limit is checked whether or not a salvo was added. The popup appears whenever
		// checkGateLimit returns false.
		if (!UiImpactPr.checkGateLimit(this.getGlobalContext().getImpactNode().getCalibrationNode().getValue())) {
			getFrameImpact().putPanel(getComponent().getGateLimitReachedPopup());
		}
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_LoadTCG")
	public void onResumeCalibrationChargerCalibrationAmplitude(final String topic, final Object data) {
		final UiChoixTcg tcgPopup = getFrameImpact().getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup();
		tcgPopup.setChoiceMode(AChoiceContext.ChoiceMode.EXTERNAL);
		if (ImpactTools.isMono(this.getCurrentRafaleNode().getValue())) {
			tcgPopup.setTypeMode(ImpactCalibrationTools.TypeMode.MONO);
		} else {
			tcgPopup.setTypeMode(ImpactCalibrationTools.TypeMode.MULTI);
		}
		getFrameImpact().putPanel(tcgPopup);
	}

	/**
	 * Built once on first call. On each change it reloads the summary pages, using the event's new
	 * value cast to Transducer.
	 */
	public PropertyChangeListener getInitResumePCL() {
		if (initResumePCL == null) {
			initResumePCL = new PresenterPropertyChangeListener(this) {
				@Override
				public void propertyChangeRoutine(final PropertyChangeEvent evt) {
					loadResumePanels((Transducer) evt.getNewValue());
				}
			};
		}
		return initResumePCL;
	}


	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		ACVScanPresenter.selectFirmware(getGlobalContext().getImpactNode().getValue(), ModelMode.Acquisition_Enregistrement);
		loadResumePanels(this.getCurrentTransducerNode().getValue());
		if (ImpactTools.isTOFDMode(this.getCurrentRafaleNode().getValue())) {
			DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_TofdConv);
		} else if(ImpactTools.isBalayageATFM(this.getCurrentRafaleNode().getValue())){
			DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_PosBalATFM);
		} else {
			DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_PosBal);
		}
		// The workflow ribbon is given MAIN_STEPS before the two ribbons are made visible.
		getFrameImpact().getUiImpact().getWorkflowRibbon().show(this.getStepNavigation());
		//init and show workflow ribbon
		getFrameImpact().showFirstRibbon();
		getFrameImpact().showWorkflowRibbon();
	}

	private WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.MAIN_STEPS;
	}

	/**
	 * Clears the container and adds pages again for the given transducer. BART mode adds only the
	 * BART page. Otherwise it adds one probe page, then always the gates and amplitude pages. The
	 * transducer must not be null outside BART mode, because its probe is read.
	 */
	private void loadResumePanels(final Transducer transducer) {
		getComponent().getContainerResume().removeAllPages();

		// Calibration BART
		if (this.isCalibrationBartEnabled()) {
			// calibration bart active
			getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationBart());
		} else {
			// calibration standard
			if (transducer.getSonde().getDecoupage() instanceof DecMono) {
				// Si mono élément et TOFD -> TOFDConv
				if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
					getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationTofdConv());
				} else {
					// Si mono élément -> autre qu'un TOFD -> Tracé de rayon seul
					getComponent().getResumePanelCalibrationRayTracing().setSummaryEnabled(false);
					getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationRayTracing());
				}
			} else {
				// Multi-element probes with FTP laws reuse the sweep page with the TFM title. ATFM
				// gets its own page. Any other law type uses the sweep page with the focal-laws
				// title. The title is set before the page is added because the same panel serves
				// two cases.
				if(CVModelUtilities.isFTP(this.getGlobalContext().getCurrentRafaleNode())) {
					getComponent().getResumePanelCalibrationBalayage().getLblTitre1().setLocalizedString(UiResumeCalibrationPr.createLS(LocalizedResources.Specific.Settings.LBL_TFM_CALIBRATION));
					getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationBalayage());
				} else if(CVModelUtilities.isATFM(this.getGlobalContext().getCurrentRafaleNode())) {
					getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationBalayageATFM());
				} else {
					getComponent().getResumePanelCalibrationBalayage().getLblTitre1().setLocalizedString(UiResumeCalibrationPr.createLS(LocalizedResources.Specific.Settings.LBL_FOCAL_LAWS));
					getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationBalayage());
				}
			}

			getComponent().getContainerResume().addPage(getComponent().getResumePanelPorte());
			getComponent().getContainerResume().addPage(getComponent().getResumePanelCalibrationAmplitude());

		}
		// Every page that implements IResizable recomputes its size after the page set changes.
		for (final JComponent c : getComponent().getContainerResume().getPages()) {
			if (c instanceof IResizable) {
				((IResizable) c).updateSize();
			}
		}

	}

	/**
	 * Probe checks across this presenter use the reception transducer of the current salvo, not
	 * the emission one.
	 */
	private TransducerNode getCurrentTransducerNode() {
		return this.getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}

	@Override
	public void install() {
		super.install();

		addAction("Settings_SweepCalibrationEdit", getComponent().getBtnModifierCalibrationBalayage());
		addAction("Settings_ATFMSettingsEdit", getComponent().getBtnModifierCalibrationBalayageATFM());
		addAction("Settings_AddRafale", getComponent().getBtnAddRafale());
		addAction("Settings_DeleteRafale", getComponent().getBtnDeleteSalvo());
		addAction("Settings_DeleteRafale_Cancel", getComponent().getDeleteRafalePopup().getBtnCancel());
		addAction("Settings_DeleteRafale_Validate", getComponent().getDeleteRafalePopup().getBtnOk());
		addAction("Settings_GateLimitPopup_Validate", getComponent().getGateLimitReachedPopup().getBtnOk());
		addAction("Settings_AmplitudeCalibrationEdit", getComponent().getBtnModifierCalibrationAmplitude());
		addAction("Settings_TOFDSettingsEdit", getComponent().getBtnModifierCalibrationTofdConv());
		addAction("Settings_BartEdit", getComponent().getBtnModifierCalibrationBart());
		addAction("Settings_Next", getComponent().getBtnValiderSuivant());
		addAction("Settings_GatesEdit", getComponent().getBtnModifierPorte());
		addAction("Settings_AmplitudeCalibration_LoadTCG", getComponent().getBtnLoadResumePanelCalibrationAmplitude());

		// Titles the amplitude panel from the reception probe's cut: DecMono gives the mono title
		// and any other cut gives the multi title. Both strings are created once per converter.
		addSynchro(getCurrentTransducerNode().getSondeNode().getDecoupageNode().createUniSynchro(getComponent().getResumePanelCalibrationAmplitude().getLblTitre1(), "localizedString", new AForwardConverter<Decoupage, ILocalizedString>() {

			ILocalizedString titleMono = createLS(LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MONO);
			ILocalizedString titleMulti = createLS(LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MULTI);

			@Override
			public ILocalizedString convertForward(final Decoupage decoupage) {
				if (decoupage instanceof DecMono) {
					return titleMono;
				}
				return titleMulti;
			}
		}));
		// Info panels
		this.addSynchroInfo();

		// selected salvo
		addSynchro(getGlobalContext().getCurrentRafaleIndexProperty().createSynchro(getComponent().getSelectableRafalesSelector(), "selectedItem"));

		// Registers the relabel trigger, then labels the buttons once right away so names exist
		// before any invalidation happens.
		addActivityUpdate(this.getUpdateNameTrigger());
		this.updateRafaleList();
		// The number of visible selector buttons follows the size of the salvo list.
		addSynchro(getRafalesNode().getListRafaleNode().getSizeNode().createUniSynchro(getComponent().getSelectableRafalesSelector(), "nbVisibleButtons"));
		addSynchroResumePanelState();
		addSynchroNodeEtatBtnValiderSuivant();
		installSelectableRafaleSynchro();
		// Reloads the summary pages whenever the current salvo's reception transducer changes.
		this.getCurrentTransducerNode().addPropertyChangeListener("value", this.getInitResumePCL());

		// add a synchro for the onoff component: handling of successive activation / deactivation
		addSynchro(this.getCalibrationAmplitudeNode().getOnNode().createSynchro(getComponent().getBtnOnOff(),"selectedItem"));

		// Drives the same Enabled property that getModifierBtnTCGEnabledNode also sets directly
		// through invokeLater.
		addSynchro(this.getModifierBtnTCGEnabledNode().createUniSynchro(getComponent().getBtnModifierCalibrationAmplitude(), "enabled"));
		addSynchro(this.getResumeTCGEnabledNode().createUniSynchro(getComponent().getBtnOnOff(), "enabled") );
		// The add button's licenseAvailable property follows the multi-salvo license validator.
		addSynchro(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes).getValidatorNode().createUniSynchro(getComponent().getBtnAddRafale(), "licenseAvailable"));

		addGuiConstraint();

	}

	private AComputeNode<Boolean> getDeleteSalvoValidModeNode() {
		if (deleteSalvoValidModeNode == null) {
			deleteSalvoValidModeNode = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					// The cast unboxes the validator's value, so a null license value would throw
					// here.
					return getListRafaleNode().getSizeNode().getValue() <= 1 || (boolean) ACVPresenter.getApplication()
							.getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes)
							.getValidatorNode().getValue();
				}
			};

			// Recomputes when the salvo count or the license validator changes.
			deleteSalvoValidModeNode.addDependency(getListRafaleNode().getSizeNode());
			deleteSalvoValidModeNode.addDependency(ACVPresenter.getApplication()
					.getLicenseManager()
					.getLicenseFeatureNode()
					.getFeatureNode(LICFeature.LICF_MultiSalvoes)
					.getValidatorNode()
			);
		}
		return deleteSalvoValidModeNode;
	}

	/**
	 * Binds each summary panel's SummaryEnabled to the settings activation state. Sweep, ATFM and
	 * TOFD panels also get a second binding to the inverse of BART mode. The BART panel follows
	 * BART mode directly, and ray tracing is bound to a constant false.
	 */
	private void addGuiConstraint() {
		// Calibration en balayage
		addSynchro(getSettingsActivationNode().getFocalLawsActivationNode().getEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationBalayage(), GuiConstraintType.SummaryEnabled.getPropertyName()));
		addSynchro(getResumeBartEnabledReversedNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationBalayage(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		// The gates panel has a single binding: activation AND getResumePorteEnabledNode, combined
		// in one BooleanAndNode.
		addSynchro(
				new BooleanAndNode(
					getSettingsActivationNode().getGatesActivationNode().getEnabledNode(),
					getResumePorteEnabledNode()
				).createUniSynchro(getComponent().getResumePanelPorte(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		// Calibration en amplitude
		addSynchro(getSettingsActivationNode().getAmplitudeCalibrationActivationNode().getEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationAmplitude(), GuiConstraintType.SummaryEnabled.getPropertyName()));
		addSynchro(getResumeTCGEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationAmplitude(), GuiConstraintType.SummaryEnabled.getPropertyName()));
		// The load-TCG button is enabled only while the amplitude calibration is on.
		addSynchro(getLoadTcgEnabledNode()
				.createUniSynchro(getComponent().getBtnLoadResumePanelCalibrationAmplitude(), GuiConstraintType.Enabled.getPropertyName()));

		// Calibration BART
		addSynchro(getResumeBartEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationBart(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		// Calibration ATFM
		addSynchro(getSettingsActivationNode().getFocalLawsActivationNode().getEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationBalayageATFM(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		addSynchro(getResumeBartEnabledReversedNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationBalayageATFM(), GuiConstraintType.SummaryEnabled.getPropertyName()));


		// Calibration TOFD Conv.
		addSynchro(getSettingsActivationNode().getFocalLawsActivationNode().getEnabledNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationTofdConv(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		addSynchro(getResumeBartEnabledReversedNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationTofdConv(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		// Ray tracing
		addSynchro(NodeFactory.getInstance().getFalseConstNode()
				.createUniSynchro(getComponent().getResumePanelCalibrationRayTracing(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		// Salvo management
		addSynchro(getSettingsActivationNode().getSalvoManagementActivationNode().getEnabledNode().createUniSynchro(getComponent().getBtnAddRafale(), GuiConstraintType.Enabled.getPropertyName()));
		// The add button receives Enabled from both the salvo-management activation and
		// getBtnAddRafaleEnabledNode.
		addSynchro(getBtnAddRafaleEnabledNode().createUniSynchro(getComponent().getBtnAddRafale(), GuiConstraintType.Enabled.getPropertyName()));
		addSynchro(getBtnDeleteRafaleEnabledNode().createUniSynchro(getComponent().getBtnDeleteSalvo(), "enabled"));
		addSynchro(getDeleteSalvoValidModeNode().createUniSynchro(getComponent().getBtnDeleteSalvo(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro(getBtnAddDeleteRafaleVisibleNode().createUniSynchro(getComponent().getBtnDeleteSalvo(), GuiConstraintType.Visible.getPropertyName()));
		addSynchro(getBtnAddDeleteRafaleVisibleNode().createUniSynchro(getComponent().getBtnAddRafale(), GuiConstraintType.Visible.getPropertyName()));


	}



	private SettingsActivationNode getSettingsActivationNode() {
		return this.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getSettingsActivationNode();
	}

	private void installSelectableRafaleSynchro() {
		for (final int salvoIndex : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
			addSynchro(
					getRafaleValidityNode(salvoIndex)
							.createSynchro(
									getComponent().getSelectableRafalesSelector().getButtonAtIndex(salvoIndex),
									"todo",
									ForwardBooleanInvertionConverter.INSTANCE)
			);
		}
	}

	/**
	 * True only in BART mode. The node recomputes when the calibration's BART node changes and
	 * registers itself for activity updates inside its initializer.
	 */
	private INode<Boolean> getResumeBartEnabledNode() {
		if (resumeBartEnabledNode == null) {
			resumeBartEnabledNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					this.addDependency(getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return isCalibrationBartEnabled();
				}
			};
		}
		return resumeBartEnabledNode;
	}

	/**
	 * Inverse of getResumeBartEnabledNode; it disables the sweep, ATFM and TOFD summaries in BART
	 * mode.
	 */
	private INode<Boolean> getResumeBartEnabledReversedNode() {
		if (resumeBartEnabledReversedNode == null) {
			resumeBartEnabledReversedNode = new BooleanReverserNode(getResumeBartEnabledNode());
		}
		return resumeBartEnabledReversedNode;
	}


	// Indicates whether the TCG summary and its controls must be enabled or not.
	private IRONode<Boolean> getResumeTCGEnabledNode() {
		if (resumeTCGEnabledNode == null) {
			// Depends on every node read below, so a change to BART, the probe cut or
			// configuration, sweep, TOFD or gates state recomputes it.
			resumeTCGEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode());
					addDependency(getCurrentTransducerNode().getSondeNode().getDecoupageNode());
					addDependency(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
					addDependency(getCalibrationBalayageNode().getBalayageNode());
					addDependency(getCalibrationBalayageNode().getEtatNode());
					addDependency(getCalibrationTofdConvNode().getEtatNode());
					addDependency(getPortesNode().getEtatNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Always False in Bart mode
					if (isCalibrationBartEnabled()) {
						return false;
					}
					// ATFM mode -> no TCG modification
					if(ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
						return false;
					}
					// Import CIVA laws -> no TCG modification
					if(ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
						return false;
					}
					//PCI mode -> no TCG modification
					if(ImpactTools.isPCI(getCurrentRafaleNode().getValue())) {
						return false;
					}
					// Monoelément
					final boolean isMonoElem = getCurrentTransducerNode().getSondeNode().getDecoupageNode().isMonoElem();
					if (isMonoElem) {
						final boolean isTofdMode = getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().isTofdMode();
						if (isTofdMode) {
							// Enabled if calibrated
							return getCalibrationTofdConvNode().getEtatNode().getValidatorNode().getValue();
						} else {
							return true;
						}
					}
					// Multi élément -> enabled if calibrated
					return getCalibrationBalayageNode().getEtatNode().getValidatorNode().getValue();
				}
			};
		}
		return resumeTCGEnabledNode;
	}

	/**
	 * Mirrors the amplitude calibration's on node: the load-TCG button is usable only while TCG is
	 * on.
	 */
	public IRONode<Boolean> getLoadTcgEnabledNode() {
		if (resumeLoadTcgEnabledNode == null) {
			resumeLoadTcgEnabledNode = new AComputeNode<Boolean>(Boolean.class, this,
					getCalibrationAmplitudeNode().getOnNode()){
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return getCalibrationAmplitudeNode().getOnNode().getValue();
				}
			};
		}
		return resumeLoadTcgEnabledNode;
	}


	/**
	 *
	 * Is the Modify TCG button activated : computed with the Resume TCG button (which computes the calibration state
	 * and we add the modifyTCGButtonEnabled
	 *
	 * @return modifierBtnTCGEnabledNode.
	 */
	private IRONode<Boolean> getModifierBtnTCGEnabledNode() {
		if (modifierBtnTCGEnabledNode == null) {
			// Depends on the TCG summary node, the on node and the current salvo's sweep node, so
			// switching to or from ATFM recomputes it.
			modifierBtnTCGEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getResumeTCGEnabledNode());
					addDependency(getCalibrationAmplitudeNode().getOnNode());
					addDependency(getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean result;
					// Outside ATFM, the result is TCG on AND summary enabled. For an ATFM sweep it
					// is always false.
					if(!ImpactTools.isBalayageATFM(getGlobalContext().getCurrentRafaleNode().getValue())){
						// Active if the TCG is ON
						// && the resume button is enabled
						result = getCalibrationAmplitudeNode().getOnNode().getValue() && getResumeTCGEnabledNode().getValue();
					} else {
						result = false;
					}
					// Also pushes the result straight onto the button later on the event thread.
					// result is assigned exactly once in each branch, so it is effectively final
					// and can be captured here.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getComponent().getBtnModifierCalibrationAmplitude().setEnabled(result);
						}
					});
					return result;
				}
			};
		}
		return modifierBtnTCGEnabledNode;
	}


	/**
	 * Decides whether the gates summary is enabled; addGuiConstraint ANDs it with the gates
	 * activation state.
	 */
	private IRONode<Boolean> getResumePorteEnabledNode() {
		if (resumePorteEnabledNode == null) {
			resumePorteEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode());
					addDependency(getCalibrationBalayageNode().getBalayageNode());
					addDependency(getCalibrationBalayageNode().getEtatNode());
					addDependency(getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode());
					addDependency(getGlobalContext().getCurrentRafaleNode());
					addDependency(getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Defaults to true. That default covers mono-element non-TOFD salvos and
					// multi-element salvos whose laws validity is still null.
					boolean bLaws = true;
					// Multi-element branch: the laws validator must pass AND the calibration step
					// must be VALIDE. Example: valid laws with the step state not VALIDE gives
					// false.
					if (getGlobalContext().getCurrentRafaleNode().getValue() != null
							&& !ImpactTools.isMono(getGlobalContext().getCurrentRafaleNode().getValue())
							&& getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValue() != null) {
						final CalibrationTirsNode<CalibrationTirs> calibTir = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode();
						bLaws = getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValidatorNode().getValue() && (calibTir.getEtatNode().getValue() == EnumEtatEtape.VALIDE);
						if (calibTir.getValue() != null && calibTir.getValue() instanceof CalibrationBalayage) {
							final CalibrationBalayage calibBal = (CalibrationBalayage) calibTir.getValue();
							// IF LAWS FTP OR ATFM -> NO SOFT GATE
							if (calibBal.getBalayage() != null && (calibBal.getBalayage() instanceof FTP || calibBal.getBalayage() instanceof ATFM)) {
								return false;
							}
						}

					} else if (ImpactTools.isTOFDMode(getGlobalContext().getCurrentRafaleNode().getValue())){
						return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE;
					}
					return bLaws;
				}
			};
		}
		return resumePorteEnabledNode;
	}

	private void addSynchroNodeEtatBtnValiderSuivant() {
		addSynchro(getCalibrationEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "enabled"));
		addSynchro(getCalibrationEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "todo"));
	}

	private EnumEtatEtapeNode getCalibrationEtatNode() {
		return this.getGlobalContext().getImpactNode().getCalibrationNode().getEtatNode();
	}

	/**
	 * active if there is more than one salvo and the current salvo is not mono-element
	 */
	private IRONode<Boolean> getBtnDeleteRafaleEnabledNode() {
		if (btnDeleteRafaleEnabledNode == null) {
			btnDeleteRafaleEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getRafalesNode().getListRafaleNode());
					addDependency(getGlobalContext().getCurrentRafaleNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Counts salvos with CVModelUtilities.getNbRafales for the current reception
					// transducer, then requires a non-null, non-mono current salvo. Example: 2
					// salvos with a multi-element current salvo gives true, and a single salvo
					// gives false.
					boolean b = CVModelUtilities.getNbRafales(getCurrentTransducerNode().getValue(), getRafalesNode().getListRafaleNode()) > 1;
					b &= (getGlobalContext().getCurrentRafaleNode().getValue() != null)
							&& !ImpactTools.isMono(getGlobalContext().getCurrentRafaleNode().getValue());
					return b;
				}
			};
		}
		return btnDeleteRafaleEnabledNode;
	}

	/**
	 * Built once. Any change to the transducer list, the current salvo's emission or reception
	 * transducer, the salvo list or the current salvo relabels every selector button through
	 * updateRafaleList.
	 */
	public AMultiInvalidationTrigger getUpdateNameTrigger() {
		if (updateNameTrigger == null) {
			updateNameTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					updateRafaleList();
				}
			};
			updateNameTrigger.addDependencies(getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode());
			updateNameTrigger.addDependencies(getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode());
			updateNameTrigger.addDependencies(getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode());
			updateNameTrigger.addDependencies(getListRafaleNode());
			updateNameTrigger.addDependencies(getGlobalContext().getCurrentRafaleNode());
		}

		return updateNameTrigger;
	}

	/**
	 * is the node active Returns the ADD RAFALE enabled node
	 */
	private IRONode<Boolean> getBtnAddRafaleEnabledNode() {
		if (btnAddRafaleEnabledNode == null) {
			// The license validator is looked up once and captured, and the computation reads it
			// on each recompute.
			final IValidatorNode<Boolean> licfMultiSalvoNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes)
					.getValidatorNode();
			btnAddRafaleEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getRafalesNode());
					addDependency(getGlobalContext().getCurrentRafaleNode());
					addDependency(getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode());
					addDependency(licfMultiSalvoNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// FTP salvos in an FTP application have two caps: the total count against the
					// application maximum, and the FTP salvo count against the hardware TFM
					// maximum. Example: application max 8, TFM max 2 and two FTP salvos already
					// present gives false. This branch uses the application maximum alone, not
					// getCountOfSalvoMax.
					if (UiSondePr.isAppFTP() && CVModelUtilities.isFTP(getGlobalContext().getCurrentRafaleNode())) {
						int countOfSalvoTFMMax = getApplication().getHALHelper().getSalvoTFMCountMax();
						int countOfSalvoMax = getAppProperties().getCountOfSalvoMax();

						long ftpRafalesCount = getGlobalContext()
								.getImpactNode()
								.getCalibrationNode()
								.getRafalesNode()
								.getListRafaleNode()
								.stream()
								.filter(r -> r.getCalibTirs() instanceof CalibrationBalayage &&
										((CalibrationBalayage) r.getCalibTirs()).getBalayage() instanceof FTP).count();

						return getListRafaleNode().size() < countOfSalvoMax && ftpRafalesCount < countOfSalvoTFMMax
								&& licfMultiSalvoNode.getValue();
					}
					// Other salvos need room under getCountOfSalvoMax, must not be mono-element or
					// ATFM, and need the license.
					final ListPropertyNode<Rafale> rafales = getRafalesNode().getListRafaleNode();

					boolean isATFM = ImpactTools.isBalayageATFM(getGlobalContext().getCurrentRafaleNode().getValue());

					return (rafales.size() < getCountOfSalvoMax()) && !ImpactTools.isMono(getGlobalContext().getCurrentRafaleNode().getValue())
							&& licfMultiSalvoNode.getValue() && !isATFM;
				}
			};

		}
		return btnAddRafaleEnabledNode;
	}

	/**
	 * Uses the smaller of the firmware and application limits. Example: firmware 4 and application
	 * 8 gives 4. addRafale uses the same cap.
	 */
	private static int getCountOfSalvoMax() {
		int countOfSalvoMaxFromFw = getApplication().getHAL().getFirmwareProperties().getCountOfSalvoMax();
		return Math.min(countOfSalvoMaxFromFw, getAppProperties().getCountOfSalvoMax());
	}

	/**
	 *
	 * @return the node indicating if buttons add and delete rafale are visible or not
	 */
	private IRONode<Boolean> getBtnAddDeleteRafaleVisibleNode() {
		// The license validator is captured once. The node recomputes on the delete mode, the
		// license and the hide-unlicensed preference.
		if (btnAddDeleteRafaleVisibleNode == null) {
			final IValidatorNode<Boolean> licfMultiSalvoNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_MultiSalvoes)
					.getValidatorNode();
			btnAddDeleteRafaleVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getDeleteSalvoValidModeNode());
					addDependency(licfMultiSalvoNode);
					addDependency(ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// The buttons are invisible only if the Bart mode is active OR
					// the validator node is false AND the licenseAvailable value is false
					// AND the hide not registered symbols of the GUI is true
					return !isCalibrationBartEnabled() &&
							(! getDeleteSalvoValidModeNode().getValue()
								|| licfMultiSalvoNode.getValue()
								|| !ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue());
				}
			};
		}
		return btnAddDeleteRafaleVisibleNode;
	}

	private IRONode<Boolean> getBtnModifierPorteValidityNode() {
		if (btnModifierPorteValidityNode == null) {
			// The gates validator and the current salvo node are captured once and read on each
			// recompute.
			final IRONode<Boolean> validatorNode = getPortesNode().getEtatNode().getValidatorNode();
			final RafaleNode rafaleNode = this.getCurrentRafaleNode();
			btnModifierPorteValidityNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(validatorNode);
					addDependency(rafaleNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					Boolean value = validatorNode.getValue();
					if (value == null) {
						return true;
					}
					Rafale rafale = rafaleNode.getValue();
					if (ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)) {
						return true;
					}
					return value.booleanValue();
				}
			};
		}
		return btnModifierPorteValidityNode;
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	/**
	 * Resolves the same CalibrationBalayageNode path as getCalibrationBalayageNode. The ATFM info
	 * panel and the ATFM edit button read that node.
	 */
	private CalibrationBalayageNode getCalibrationBalayageATFMNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private CalibrationBartNode getCalibrationBartNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
	}

	private void addSynchroResumePanelState() {
		// Modify buttons activation
		addSynchro(getCalibrationBalayageNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnModifierCalibrationBalayage(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getCalibrationBalayageATFMNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnModifierCalibrationBalayageATFM(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getCalibrationTofdConvNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnModifierCalibrationTofdConv(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getBtnModifierPorteValidityNode().createUniSynchro(getComponent().getBtnModifierPorte(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		// Amplitude uses the enabled-state validator of the current salvo's amplitude calibration.
		addSynchro(getCalibrationAmplitudeNode().getEnabledEtatValidatorNode().createUniSynchro(getComponent().getBtnModifierCalibrationAmplitude(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
	}

	private TransducerPositionningNode getTransducerPositionningNode() {
		return this.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode();
	}

	private CalibrationTofdConvNode getCalibrationTofdConvNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
	}

	private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	/**
	 * Labels buttons by position: the button at index i gets the name of the salvo at i. That name
	 * comes from the salvo, its reception transducer, the full salvo list and the transducer list.
	 */
	private void updateRafaleList() {
		int indexRafale = 0;
		final ListPropertyNode<Rafale> rafales = getRafalesNode().getListRafaleNode();
		for (final Rafale rafale : rafales) {
			final Transducer t = rafale.getTransducerReception();
			getComponent().getSelectableRafalesSelector().
					setLocalizedString(CVModelUtilities.getSalvoName(rafale, t, rafales, getTransducersNode().getListTransducerNode()),indexRafale);
			
			 indexRafale++;
		}
	}

	/*
	 * Returns the node indicating if the salvo n° "salvoId" is todo or not.
	 */
	public IValidityNode getRafaleValidityNode(final int salvoId) {
		return rafaleValidityNodeMap.computeIfAbsent(salvoId, key -> {
					final RafaleNode rafaleNode = this.getRafaleNodeAt(salvoId);
					final IMultiValidatorNode rafaleValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
					rafaleValidatorNode.addValidatorNode(rafaleNode.getEtatNode().getValidatorNode());
					return rafaleValidatorNode;
				}
		);
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		if (this.infoCalibrationBalayage != null)
			this.infoCalibrationBalayage.updateI18n();
		if(this.infoCalibrationBalayageATFM != null)
			this.infoCalibrationBalayageATFM.updateI18n();
		if (this.infoPortes != null)
			this.infoPortes.updateI18n();
		if (this.infoCalibrationAmplitude != null)
			this.infoCalibrationAmplitude.updateI18n();
		if (this.infoCalibrationBart != null)
			this.infoCalibrationBart.updateI18n();
		if (this.infoCalibrationTofdConv != null)
			this.infoCalibrationTofdConv.updateI18n();
		if (this.infoCalibrationRayTracing != null)
			this.infoCalibrationRayTracing.updateI18n();
	}


	@Override
	protected void preInitModel() {
		// Gives every salvo without an amplitude calibration a new one, mono or multi depending on
		// whether that salvo is mono-element.
		final ListPropertyNode<Rafale> listNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		for (int i = 0; i < listNode.size(); i++) {
			final RafaleNode rafaleNode = listNode.getNodeAt(Rafale.class,i);
			if (rafaleNode.getCalibrationAmplitudeNode().getValue() == null) {
				if (ImpactTools.isMono(rafaleNode.getValue()) ) {
					rafaleNode.getCalibrationAmplitudeNode().setValue(getFacade().createModel(CalibrationAmplitudeMono.class));
				} else {
					rafaleNode.getCalibrationAmplitudeNode().setValue(getFacade().createModel(CalibrationAmplitudeMulti.class));
				}
			}
		}
		// Pulls the selection back onto the last visible button. Example: selected index 3 with 3
		// visible buttons becomes 2.
		if( getComponent().getSelectableRafalesSelector().getSelectedIndex() >= getComponent().getSelectableRafalesSelector().getNbVisibleButtons()) {
			getComponent().getSelectableRafalesSelector().setSelectedIndex(getComponent().getSelectableRafalesSelector().getNbVisibleButtons()-1);
		}
		// The positioning map and the motion are created before the loop below, because the loop
		// reads both for each transducer.
		if(getRafalesNode().getMapTransducerPositionningNode().getValue() == null) {
			getRafalesNode().getMapTransducerPositionningNode().setValue(this.getFacade().getFactoryModel().createMapTransducerPositionning());
		}
		if(getMotionNode().getValue() == null) {
			getMotionNode().setValue(this.getFacade().getFactoryModel().createMotion());
		}
			
		ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {

			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {
				// Adds a positioning entry and a motion reference entry only for transducers that
				// lack one, so existing entries are kept.
				if(getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode).getValue() == null) {
					getRafalesNode().getMapTransducerPositionningNode().addElement(transducerNode.getValue());
				}
				if(getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getValue() == null) {
					getMotionNode().getReferencesNode().getMapTransducerReferenceNode().addElement(transducerNode.getValue());
				}
				return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
			}
		});

	}

	/**
	 * Delete the salvo of the specified index
	 *
	 * @param salvoIndex
	 */
	public static void deleteSalvo(final int salvoIndex) {

		final LayoutAcquisition layoutAcquisition = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue();
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode();

		/*
		 * 1. Remove all elements correspond to the current salvoIndex
		 */
		layoutAcquisition.getSalvoPaletteMap().getSalvoPalette().removeIf(salvoPalette1 -> salvoPalette1.getSalvoId() == salvoIndex);

		layoutAcquisition.getGatePaletteMap().getGatePalette().removeIf(gatePalette1 -> gatePalette1.getSalvoId() == salvoIndex);

		layoutAcquisition.getSoftGateMap().getSoftGate().removeIf(softGate1 -> softGate1.getSalvoId() == salvoIndex);

		layoutAcquisition.getTofdToolsMap().getTofdTools().removeIf(tofdTools1 -> tofdTools1.getSalvoId() == salvoIndex);

		/*
		 * 2. decrease the salvoId of all components concern the rafales after the
		 * deleted rafale
		 */
		for (final SalvoPalette salvoPalette : layoutAcquisition.getSalvoPaletteMap().getSalvoPalette()) {
			if (salvoPalette.getSalvoId() > salvoIndex) {
				salvoPalette.setSalvoId(salvoPalette.getSalvoId() - 1);
			}
		}

		for (final GatePalette gatePalette : layoutAcquisition.getGatePaletteMap().getGatePalette()) {
			if (gatePalette.getSalvoId() > salvoIndex) {
				gatePalette.setSalvoId(gatePalette.getSalvoId() - 1);
			}
		}

		for (final SoftGate softGate : layoutAcquisition.getSoftGateMap().getSoftGate()) {
			if (softGate.getSalvoId() > salvoIndex) {
				softGate.setSalvoId(softGate.getSalvoId() - 1);
			}
		}

		for (final TofdTools tofdTools : layoutAcquisition.getTofdToolsMap().getTofdTools()) {
			if (tofdTools.getSalvoId() > salvoIndex) {
				tofdTools.setSalvoId(tofdTools.getSalvoId() - 1);
			}
		}

		// Called once all ids have been renumbered in the four maps.
		layoutAcquisitionNode.getSalvoPaletteMapNode().updateKeys();
		layoutAcquisitionNode.getGatePaletteMapNode().updateKeys();
		layoutAcquisitionNode.getSoftGateMapNode().updateKeys();
		layoutAcquisitionNode.getTofdToolsMapNode().updateKeys();

		/*
		 * 3. Change the Gain values association
		 */
		if (layoutAcquisition.getGainSoft().size() > salvoIndex) {
			layoutAcquisition.getGainSoft().remove(salvoIndex);
		}
		if (layoutAcquisition.getDynamic().size() > salvoIndex) {
			layoutAcquisition.getDynamic().remove(salvoIndex);
		}
		if (layoutAcquisition.getSplitGainAlgo().size() > salvoIndex) {
			layoutAcquisition.getSplitGainAlgo().remove(salvoIndex);
		}
		if (layoutAcquisition.getSignalForm().size() > salvoIndex) {
			layoutAcquisition.getSignalForm().remove(salvoIndex);
		}
		// The motion time-delay list lives in the model's settings, not in the layout, but it is
		// indexed by salvo position in the same way.
		final List<Double> motionTimeDelay = DefaultContext.getGlobalContext().getImpactNode().getValue()
				.getReglage().getMotion().getTimeDelay();
		if (motionTimeDelay.size() > salvoIndex) {
			motionTimeDelay.remove(salvoIndex);
		}
		// The analysis offset is optional; its delay list is touched only when the offset exists.
		if (layoutAcquisition.getAnalysisOffset() != null
				&& layoutAcquisition.getAnalysisOffset().getTimeDelay().size() > salvoIndex) {
			layoutAcquisition.getAnalysisOffset().getTimeDelay().remove(salvoIndex);
		}
		/*
		 * 4. Change the Rafale object
		 */
		final List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode();
		// The salvo is removed after its palettes and per-salvo values.
		if (rafales.size() > 0 && rafales.size() > salvoIndex) {
			rafales.remove(salvoIndex);
		}
		/*
		 * 5. Change the affichage parameters
		 */
		if (layoutAcquisition.getGatesDisplay().size() > salvoIndex) {
			layoutAcquisition.getGatesDisplay().remove(salvoIndex);
		}
		if (layoutAcquisition.getDacDisplay().size() > salvoIndex) {
			layoutAcquisition.getDacDisplay().remove(salvoIndex);
		}
		if (layoutAcquisition.getFftInfoDisplay().size() > salvoIndex) {
			layoutAcquisition.getFftInfoDisplay().remove(salvoIndex);
		}
		if (layoutAcquisition.getCursorInfoDisplay().size() > salvoIndex) {
			layoutAcquisition.getCursorInfoDisplay().remove(salvoIndex);
		}
		if (layoutAcquisition.getCursorLabelDisplay().size() > salvoIndex) {
			layoutAcquisition.getCursorLabelDisplay().remove(salvoIndex);
		}
	}

	private PortesNode getPortesNode(){
		return getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	/**
	 * Builds one info tool per summary pane through InfoFactory from its source node and editor
	 * pane. Each tool is then bound through a SynchroInfoPanel. Amplitude info reads the whole
	 * impact node, and ray tracing reads the emission transducer's positioning.
	 */
	private void addSynchroInfo() {
		// INFO PORTES
		this.infoPortes = InfoFactory.createInfo(this, InfoCalibrationPortesResume.class, getGlobalContext().getCurrentRafaleNode(), getComponent().getEPPortes());
		this.addSynchro(new SynchroInfoPanel(this.infoPortes, getComponent().getEPPortes()));

		// INFO CALIBRATION BALAYAGE
		this.infoCalibrationBalayage = InfoFactory.createInfo(this, InfoCalibrationBalayageResume.class, getCalibrationBalayageNode(), getComponent().getEditorPaneCalibrationBalayage());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationBalayage, getComponent().getEditorPaneCalibrationBalayage()));
		
		// The sweep and TOFD panes also get an image bound through ImageConverterService.
		this.addSynchro(getCalibrationBalayageNode().getBalayageNode().createSynchro(getComponent().getImagePanelCalibrationBalayage(), "image", new ImageConverterService()));

		// INFO CALIBRATION ATFM
		this.infoCalibrationBalayageATFM = InfoFactory.createInfo(this, InfoCalibrationBalayageATFMResume.class, getCalibrationBalayageATFMNode(), getComponent().getEditorPaneCalibrationBalayageATFM());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationBalayageATFM, getComponent().getEditorPaneCalibrationBalayageATFM()));
		
		// INFO CALIBRATION AMPLITUDE
		this.infoCalibrationAmplitude = InfoFactory.createInfo(this,InfoCalibrationAmplitudeResume.class, getGlobalContext().getImpactNode(), getComponent().getEditorPaneCalibrationAmplitude());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationAmplitude, getComponent().getEditorPaneCalibrationAmplitude()));

		// INFO CALIBRATION BART
		this.infoCalibrationBart = InfoFactory.createInfo(this,	InfoCalibrationBartResume.class, getCalibrationBartNode(), getComponent().getEditorPaneCalibrationBart());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationBart, getComponent().getEditorPaneCalibrationBart()));

		// INFO CALIBRATION TOFD
		this.infoCalibrationTofdConv = InfoFactory.createInfo(this, InfoCalibrationTofdConvResume.class, getCalibrationTofdConvNode(), getComponent().getEditorPaneCalibrationTofdConv());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationTofdConv, getComponent().getEditorPaneCalibrationTofdConv()));
		this.addSynchro(getCalibrationTofdConvNode().createSynchro(getComponent().getImagePanelCalibrationTofdConv(), "image", new ImageConverterService()));
		

		// INFO TRACÉ DE RAYONS
		this.infoCalibrationRayTracing = InfoFactory.createInfo(this, InfoCalibrationRayTracingResume.class, getTransducerPositionningNode(),	getComponent().getEditorPaneCalibrationRayTracing());
		this.addSynchro(new SynchroInfoPanel(this.infoCalibrationRayTracing, getComponent().getEditorPaneCalibrationRayTracing()));
	}

	private TransducersNode getTransducersNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	private RafalesNode getRafalesNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}

	private MotionNode getMotionNode(){
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
	}

	/**
	 * Add a rafale to the list of rafales.
	 * Pass the index of the source salvo and the index of the target index to create a new salvo.
	 *
	 * @param srcSalvoIndex
	 * @param salvoIndex
	 */
	public static int addRafale(final int srcSalvoIndex, final int salvoIndex) {
		final DefaultContext context = DefaultContext.getGlobalContext();
		final ImpactNode impactNode = context.getImpactNode();
		final ListPropertyNode<Rafale> rafales =
				impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();
		if (rafales.size() < getCountOfSalvoMax()) {

			final Rafale newRafale = context.getCurrentRafaleNode()
					.getValue().deepClone();

			final Impact impact = context.getImpactNode().getValue();

			// Add rafale
			rafales.add(salvoIndex, newRafale);

			// Add salvo palette
			SalvoPalette salvoPalette = ImpactTools.findSalvoPalette(impact, srcSalvoIndex);
			salvoPalette = ImpactTools.addSalvoPalette(
					impact,
					salvoIndex,
					salvoPalette.getAmpColorMap().deepClone(),
					salvoPalette.getTofdAmpColorMap().deepClone(),
					true);

			// Add gate palette
			final List<GatePalette> gatePaletteListToAdd = new ArrayList<>();
			// Gate ids are the union of the salvo's gates, its delta gates and the numerization
			// gate. A gate without a source palette is skipped.
			for (final Integer gateId : CollectionUtil.unite(ImpactTools.getGatesId(newRafale), ImpactTools.getDeltaGateIds(newRafale), Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID))) {
				final GatePalette gatePalette = ImpactTools.findGatePalette(impact, srcSalvoIndex, gateId);
				if (gatePalette != null) {
					gatePaletteListToAdd.add(gatePalette.deepClone());
				}
			}
			ImpactTools.addGatePalette(impact, salvoIndex, gatePaletteListToAdd, true);
			// FTP and ATFM salvos also get a gate palette for gate 0 when none exists yet at the
			// new index.
			if ((ImpactTools.isBalayageFTP(newRafale) || ImpactTools.isBalayageATFM(newRafale))
					&& ImpactTools.findGatePalette(impact, salvoIndex, 0) == null) {
				ModelCoherency_x_to_2_3.addGatePalette(
						impact,
						getGlobalContext().getPreferencesNode().getValue(),
						impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap(),
						salvoIndex,
						0);
			}

			// Add Tofd tools
			final List<TofdTools> tofdToolsListToAdd = new ArrayList<>();
			// TOFD tools and soft gates are copied the same way: deep clones of whatever exists
			// for the source salvo and those gate ids.
			for (final Integer gateId : CollectionUtil.unite(
					ImpactTools.getGatesId(newRafale),
					ImpactTools.getDeltaGateIds(newRafale),
					Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID))) {
				final TofdTools tofdTools = ImpactTools.findTofdTools(
						impact,
						srcSalvoIndex,
						gateId);
				if (tofdTools != null) {
					tofdToolsListToAdd.add(tofdTools.deepClone());
				}
			}
			ImpactTools.addTofdTools(impact, salvoIndex, tofdToolsListToAdd, true);


			// Add soft gate
			final List<SoftGate> softGatesListtToAdd = new ArrayList<>();
			for (final Integer gateId : CollectionUtil.unite(ImpactTools.getGatesId(newRafale),
					ImpactTools.getDeltaGateIds(newRafale), Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID))) {
				final SoftGate softGate = ImpactTools.findSoftGate(impact, srcSalvoIndex, gateId);
				if (softGate != null) {
					softGatesListtToAdd.add(softGate.deepClone());
				}
			}
			ImpactTools.addSoftGate(impact, salvoIndex, softGatesListtToAdd, true);

			// Update keys of color palette map
			LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			// Called once all four maps have received their new entries.
			layoutAcquisitionNode.getSalvoPaletteMapNode().updateKeys();
			layoutAcquisitionNode.getGatePaletteMapNode().updateKeys();
			layoutAcquisitionNode.getSoftGateMapNode().updateKeys();
			layoutAcquisitionNode.getTofdToolsMapNode().updateKeys();

			// Add lists elements
			final LayoutAcquisition layoutAcquisition = impact.getApplication().getFamilleApp().getLayoutAcquisition();
			// Inserts defaults at the new index in each per-salvo list: gain 0, dynamic 1,
			// ANALOG_FIRST split, the clone's signal form or WAVE when it has none, and time delay
			// 0. These are the same lists deleteSalvo removes from, so positions stay aligned.
			layoutAcquisition.getGainSoft().add(salvoIndex, 0d);
			layoutAcquisition.getDynamic().add(salvoIndex, 1d);
			layoutAcquisition.getSplitGainAlgo().add(salvoIndex, EnumSplitGainAlgo.ANALOG_FIRST);
			layoutAcquisition.getSignalForm().add(salvoIndex, newRafale.getEnumSignalForm() == null ? EnumSignalForm.WAVE : newRafale.getEnumSignalForm());
			impact.getReglage().getMotion().getTimeDelay().add(salvoIndex, 0d);

			// The analysis offset delay list gets an entry only when the offset exists, matching
			// the check in deleteSalvo.
			if (layoutAcquisition.getAnalysisOffset() != null) {
				layoutAcquisition.getAnalysisOffset().getTimeDelay().add(salvoIndex, 0d);
			}

			// All display flags for the new salvo start as TRUE.
			layoutAcquisition.getGatesDisplay().add(salvoIndex, Boolean.TRUE);
			layoutAcquisition.getDacDisplay().add(salvoIndex, Boolean.TRUE);
			layoutAcquisition.getFftInfoDisplay().add(salvoIndex, Boolean.TRUE);
			layoutAcquisition.getCursorInfoDisplay().add(salvoIndex, Boolean.TRUE);
			layoutAcquisition.getCursorLabelDisplay().add(salvoIndex, Boolean.TRUE);
			return salvoIndex;
		}
		return -1;
	}

}
