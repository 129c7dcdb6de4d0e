/*
 * Presents the amplitude-calibration home panel: it picks which TCG tab is active (TCG_MULTI or
 * TCG_MANUAL) and derives the enabled and visible flags for the tab buttons, the validate button,
 * the beam-balancing button and the delay, depth and gain-reference fields from the current
 * rafale's calibration nodes. Per-tab work goes to two child presenters reached through the
 * component's views: UiCalibrationAmplitudePr for TCG_MULTI and UiCalibrationAmplitudeManualPr for
 * TCG_MANUAL. UiBeamBalancingPr is reached through the calibration frame. install binds buttons to
 * topic strings, and the @EventTopicSubscriber handlers react to those topics by switching tabs,
 * opening popups, validating or cancelling. entryRoutine selects the tab and attaches dependencies
 * on the child supports, while leaveRoutine detaches them and discards pending edits unless beam
 * balancing was entered. Most derived nodes are built lazily on the first getter call and cached
 * in fields.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.NavigationAssistantPanelPr;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome.EnumTab;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.LazyInit;

import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * The type parameter makes getComponent() return UiCalibAmpHome. The protected overrides further
 * down hand the base presenter its gain, start, range, sampling, gate and synchro nodes, all taken
 * from the current rafale.
 */
public class UiCalibAmpHomePr extends NavigationAssistantPanelPr<UiCalibAmpHome>
{
    //<editor-fold defaultstate="collapsed" desc="TCG">
    private IRONode<Boolean> beamBalancingVisibleNode;
    /**
     * Holds the selected tab. It starts as TCG_MULTI, and install keeps it in two-way sync with
     * the tabbed card panel's selectedItem, so writing either side moves the other.
     */
    private INode<EnumTab> currentTabNode;
    /**
     * Cached by getEnableGainNode; a null value means the node has not been built yet.
     */
    private AComputeNode<Boolean> enableGainNode;
    private AComputeNode<Boolean> enabledDelayDepthNode;
    /**
     * Re-armed to true on every entry. enterBeamBalancing sets it to false so that the next
     * leaveRoutine keeps the pending amplitude, signal-form and balayage edits instead of
     * discarding them.
     */
    private boolean discardEnabled = true;
    /**
     * This field and the next two are built once by their getters and then reused, so every
     * synchro shares the same node instance.
     */
    private IRONode<Boolean> enabledTcgMultiNode;
    private IRONode<Boolean> enabledTcgManualNode;
    private IRONode<Boolean> tcgBasicOnlyEnabledNode;

    //<editor-fold defaultstate="collapsed" desc="Node">
    public IRONode<Boolean> getEnabledTcgMultiNode() {
        if (enabledTcgMultiNode == null) {
            // The node is built against the manual presenter's activation, the manual persistence
            // state, the DAC curve count, the AVG reference parameters and the basic-only flag.
            enabledTcgMultiNode = new AComputeNode<Boolean>(Boolean.class, this, getUiCalibrationAmplitudeManualPr().getActivationNode(), getUiCalibrationAmplitudeManualPr().getSupport().getPersistenceStateNode(), getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode(), getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getAvgParamsRefNode(), getTcgBasicOnlyEnabledNode()) {
                {
                    // The instance initializer registers the node with this presenter's activity
                    // as soon as it is constructed. getEnabledTcgManualNode does the same thing
                    // explicitly, after construction.
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Three early exits disable the multi tab button: an L0 synchro on the current
                    // rafale, basic-only mode, or AVG reference parameters being set. All three
                    // are checked before the DAC curves are examined.
                    if (GateTools.hasSynchroL0(getCurrentRafaleNode().getValue())) {
                        return false;
                    }
                    if (getTcgBasicOnlyEnabledNode().getValue()) {
                        return false;
                    }
                    if (getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getAvgParamsRefNode().getValue() != null) {
                        return false;
                    }
                    // When curves exist, the stored multi calibration's manual flag decides. For
                    // example, with 2 curves, a non-null multi calibration and manual=false, the
                    // result is true here while the manual tab node yields false, so at most one
                    // tab button is enabled whenever curves are present.
                    if (getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode().getValue() > 0) {
                        return getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getValue() != null && !getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getManualNode().getValue();
                    } else {
                        // With zero curves, the multi tab stays enabled only while the manual
                        // presenter's activation node is false.
                        return !getUiCalibrationAmplitudeManualPr().getActivationNode().getValue();
                    }
                }
            };
        }
        return enabledTcgMultiNode;
    }

    public IRONode<Boolean> getEnabledTcgManualNode() {
        if (enabledTcgManualNode == null) {
            // Mirrors the multi-tab rule, but has no L0-synchro or basic-only exit, so basic-only
            // mode leaves the manual tab reachable.
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, this, getUiCalibrationAmplitudePr().getActivationNode(), getUiCalibrationAmplitudePr().getSupport().getPersistenceStateNode(), getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode(), getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getAvgParamsRefNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    // Set AVG reference parameters disable this button as well, so the manual and
                    // multi tab buttons are both off in that case.
                    if (getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getAvgParamsRefNode().getValue() != null) {
                        return false;
                    }
                    if (getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode().getValue() > 0) {
                        // Curves present: enabled only when a multi calibration exists and is
                        // flagged manual. That is the exact complement of the flag test in the
                        // multi rule.
                        return getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getValue() != null && getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getManualNode().getValue();
                    } else {
                        // With zero curves, the manual tab stays enabled only while the advanced
                        // (multi) presenter's activation node is false.
                        return !getUiCalibrationAmplitudePr().getActivationNode().getValue();
                    }
                }
            };
            // Registered with the activity before the field is assigned, so the cached node is
            // always already registered.
            addActivityUpdate(result);
            enabledTcgManualNode = result;
        }
        return enabledTcgManualNode;
    }

    /**
     * Node qui active la fonctionalite d'import/export de TCG manuelle, mais
     * desactive tout le reste (multi-TCG et equilibrage). Cette fonctionalite
     * est utilisee dans le cadre du mode "Basic"
     */
    private IRONode<Boolean> getTcgBasicOnlyEnabledNode() {
        if (tcgBasicOnlyEnabledNode == null) {
            // Built against the sectoriel and electronique shot counts and the balayage node
            // itself, which are the inputs that the ImpactTools calls below read.
            tcgBasicOnlyEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode(), getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getNbTirNode(), getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    Rafale rafale = getCurrentRafaleNode().getValue();
                    // True only for a sectoriel or electronique balayage with exactly one sequence
                    // and one shot. A sectoriel rafale with 1 sequence and 2 shots gives false, as
                    // does any other balayage type.
                    if (ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageElectronique(rafale)) {
                        if (ImpactTools.getSequenceCount(rafale) == 1 && ImpactTools.getShotCount(rafale) == 1) {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }
        return tcgBasicOnlyEnabledNode;
    }

    public IRONode<Boolean> getBeamBalancingVisibleNode() {
        if (beamBalancingVisibleNode == null) {
            // Built against the TFM flag and the basic-only node, which are the only two inputs
            // read below.
            beamBalancingVisibleNode = new AComputeNode<Boolean>(Boolean.class, this, getCurrentRafaleNode().getIsTfmNode(), getTcgBasicOnlyEnabledNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Basic-only mode hides the beam-balancing button whatever the TFM flag says.
                    if (getTcgBasicOnlyEnabledNode().getValue()) {
                        return false;
                    }
                    // Otherwise the button is visible only for non-TFM rafales: basic-only false
                    // and isTfm false gives true.
                    return !getCurrentRafaleNode().getIsTfmNode().getValue();
                }
            };
        }
        return beamBalancingVisibleNode;
    }
    //</editor-fold>

    private final LazyInit<IRONode<Boolean>> validateEnableNode = new LazyInit<IRONode<Boolean>>() {
        @Override
        protected IRONode<Boolean> init() {
            IMultiValidatorNode validatorNode = getCurrentValidatorNode();
            IRONode<UiCalibrationAmplitude.EnumConfiguration> configStepNode = getUiCalibrationAmplitudePr().getConfigStepNode();
            // Ajoute un check_rule s'il s'agit d'une calibration de l'equilibrage
            BeamBalancingNode beamBalancingNode = getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode();

            // Both supports are read here for their persistence-state nodes, which together with
            // the tab node are the construction inputs of the validate-enable node.
            ICalibrationAmplitudeSupport advancedTCGSupport = getUiCalibrationAmplitudePr().getSupport();
            ICalibrationAmplitudeSupport manualTCGSupport = getUiCalibrationAmplitudeManualPr().getSupport();
            // Unlike the other compute nodes in this class, no owner is passed. The validator and
            // config-step nodes are added as dependencies after construction instead.
            final AComputeNode<Boolean> instance = new AComputeNode<Boolean>(Boolean.class, advancedTCGSupport.getPersistenceStateNode(), manualTCGSupport.getPersistenceStateNode(), getCurrentTabNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    //Si la configuration est deja realisee OU le mode de validation (bouton valider) n'est pas possible => controle de validateur existant
                    if (beamBalancingNode.getValue() != null && beamBalancingNode.getBalancedNode().getValue()) { // calibration de l'equilibrage => 'validator' seulement
                        return validatorNode.getValue();
                    }
                    // hasTcg reads the rafale's stored amplitude calibration. With a stored TCG,
                    // the multi tab also requires the configuration step to be
                    // CALIBRATION_AMPLITUDE_1STEP; without one, the advanced support must still be
                    // in the INITIAL persistence state.
                    boolean hasTcg = ImpactCalibrationTools.hasTCG(getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue());
                    if (getCurrentTabNode().getValue() == EnumTab.TCG_MULTI) { // configuration TCG multi.
                        if (hasTcg) {
                            return validatorNode.getValue() && configStepNode.getValue() == UiCalibrationAmplitude.EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP;
                        } else {
                            return validatorNode.getValue() && getUiCalibrationAmplitudePr().getSupport().getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                        }
                    } else if (getCurrentTabNode().getValue() == EnumTab.TCG_MANUAL) { // configuration TCG normal
                        // Manual tab: with a stored TCG the validator alone decides; otherwise the
                        // manual support must also be INITIAL. For example, validator true and
                        // state not INITIAL gives false.
                        if (hasTcg) {
                            return validatorNode.getValue();
                        } else {
                            return validatorNode.getValue() && getUiCalibrationAmplitudeManualPr().getSupport().getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL;
                        }
                    } else { // Autre onglet => 'validator' seulement
                        return validatorNode.getValue();
                    }
                }
            };
            // These two dependencies make the OK button re-evaluate when validity or the
            // configuration step changes, and not only on persistence or tab changes.
            instance.addDependency(validatorNode);
            instance.addDependency(configStepNode);
            return instance;
        }
    };
    private IMultiValidatorNode currentValidatorNode;

    public IMultiValidatorNode getCurrentValidatorNode() {
        // Built once. Tab changes are handled inside the SwitchedValidatorNode, which reads the
        // tab node, so the multi-validator never needs rebuilding.
        if (currentValidatorNode == null) {
            currentValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            currentValidatorNode.addValidatorNode(buildValidatorNode(getCurrentTabNode(), getCurrentRafaleNode()));
            currentValidatorNode.addValidatorNode(getPrfValidator());
        }
        return currentValidatorNode;
    }
    private IMultiValidatorNode prfValidator;

    public IMultiValidatorNode getPrfValidator() {
        // Combines the PRF license validator and the PRF value validator supplied by the base
        // presenter; it is built once and cached.
        if (prfValidator == null) {
            prfValidator = NodeFactory.getInstance().createMultiValidatorNode();
            prfValidator.addValidatorNode(getPrfLicenseValidatorNode());
            prfValidator.addValidatorNode(getPrfValidatorNode());
        }
        return prfValidator;
    }

    /**
     * Construit un {@link IMultiValidatorNode} compose des validators des tcg
     * et du validator de la PRF courante.
     */
    public static IMultiValidatorNode buildMultiValidatorNode(RafaleNode rafaleNode, SalvoInformationNode salvoInformationNode) {
        // Static and presenter-independent. Unlike buildValidatorNode, it adds both TCG validators
        // unconditionally rather than switching them by tab, plus the current PRF shot validator
        // from the salvo information node.
        IMultiValidatorNode multiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        //les validators pour les tcg
        multiValidatorNode.addValidatorNode(UiCalibrationAmplitudePr.buildValidatorNode(rafaleNode));
        multiValidatorNode.addValidatorNode(UiCalibrationAmplitudeManualPr.buildValidatorNode(rafaleNode));

        multiValidatorNode.addValidatorNode(salvoInformationNode.buildCurrentPRFShotValidatorNode());
        return multiValidatorNode;
    }

    /**
     * Construit un {@link SwitchedValidatorNode} discriminant la validation de
     * la contribution de la dac, en fonction des onglets (tcg-multi et
     * tcg-manual).
     */
    public static SwitchedValidatorNode<EnumTab> buildValidatorNode(INode<EnumTab> tabNode, RafaleNode rafaleNode) {
        // The switched node consults only the validator registered for the tab that tabNode
        // currently holds; only TCG_MULTI and TCG_MANUAL get an entry.
        SwitchedValidatorNode<EnumTab> validatorNode = new SwitchedValidatorNode<>(tabNode);
        validatorNode.addRefNode(EnumTab.TCG_MULTI, UiCalibrationAmplitudePr.buildValidatorNode(rafaleNode));
        validatorNode.addRefNode(EnumTab.TCG_MANUAL, UiCalibrationAmplitudeManualPr.buildValidatorNode(rafaleNode));
        return validatorNode;
    }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Gabarit">
    public UiCalibAmpHomePr(UiCalibAmpHome component) {
        // Only hands the component to the base presenter. Node wiring happens lazily in the
        // getters and in install.
        super(component);
    }

    @Override
    protected void preInitModel() {
        // Fills the template only when the amplitude calibration has no TCG and the rafale has no
        // balanced beam. An existing calibration keeps its own start, depth and gain.
        if (!ImpactCalibrationTools.hasTCG(getCalibrationAmplitudeNode().getValue()) && !ImpactCalibrationTools.hasBalancedBeam(getCurrentRafaleNode().getValue())) {
            //Si le gabarit n'est pas rempli on le remplit avec les valeur du balayage
            getCalibrationAmplitudeNode().getDepartNode().setValue(getCalibrationBalayageNode().getDepartNode().getValue());
            getCalibrationAmplitudeNode().getProfondeurNode().setValue(getCalibrationBalayageNode().getProfondeurNode().getValue());
            // Start and depth are copied as plain values, while the gain is passed as deepClone()
            // of the balayage gain rather than as the same object.
            getCalibrationAmplitudeNode().getGainNode().setValue(getCalibrationBalayageNode().getGainNode().getValue().deepClone());
        }
    }

    private CalibrationBalayageNode getCalibrationBalayageNode() {
        // This getter and the next resolve through the global context on every call, so they
        // follow whichever rafale is current at that moment.
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
        return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
    }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Presenter">
    @Override
    public void install() {
        // The base install runs first, then this panel's synchros and actions are added on top of
        // it.
        super.install();

        // Delay and depth visibility are the inverse of the TFM flag, so both are hidden for TFM
        // rafales.
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "delayVisibility", new ForwardBooleanInvertionConverter()));
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));

        // Delay, depth and gain-reference fields share a single enabled flag taken from the active
        // tab's support.
        addSynchro(getEnabledDelayDepthPRFNode().createUniSynchro(getComponent().getDelayField(), "enabled"));
        addSynchro(getEnabledDelayDepthPRFNode().createUniSynchro(getComponent().getDepthField(), "enabled"));
        addSynchro(getEnabledDelayDepthPRFNode().createUniSynchro(getComponent().getGainRefField(), "enabled"));

        //<editor-fold defaultstate="collapsed" desc="Navigation">

        addAction("Settings_AmplitudeCalibration_AdvancedTCG_SaveTcg", getComponent().getBtnSaveTcgMulti());
        // Each addAction pairs a button with a topic string. The handlers below subscribe to the
        // same strings, so both sides must change together.
        addAction("Settings_AmplitudeCalibration_AdvancedTCG_LoadTcg", getComponent().getBtnLoadTcgMulti());

        addAction("Settings_AmplitudeCalibration_Cancel", getComponent().getBtnCancel());
        addAction("Settings_AmplitudeCalibration_Validate", getComponent().getBtnOk());
        addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_ResetDAC", getComponent().getBtnResetDAC());
        addAction("Settings_AmplitudeCalibration_AdvancedTCGTab", getComponent().getBtnTCGMulti());
        addAction("Settings_AmplitudeCalibration_BasicTCGTab", getComponent().getBtnTCGManual());

        addAction("Settings_AmplitudeCalibration_BeamBalancing", getComponent().getBtnBeamBalancing());
        addAction("Settings_AmplitudeCalibration_AdvancedTCG_Instructions", getComponent().getBtnInstructions());
        // The OK button of the instructions popup publishes the topic that onUiPopUpInstructionsOK
        // uses to close the popup.
        addAction("_InstructionsPopUp_Validate", getComponent().getCalibAmpInstructions().getBtnOk());

        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Naviguation synchro">
        addSynchro(getCurrentTabNode().createSynchro(getComponent().getTabbedCardPanel(), "selectedItem"));
        // Calling get() here is what triggers the lazy build of validateEnableNode.
        addSynchro(validateEnableNode.get().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        // Each tab button's enabled state follows its own compute node defined above.
        addSynchro(getEnabledTcgManualNode().createUniSynchro(getComponent().getBtnTCGManual(), "enabled"));
        addSynchro(getEnabledTcgMultiNode().createUniSynchro(getComponent().getBtnTCGMulti(), "enabled"));
        // The converter is built with false, so a null balanced value shows the beam-balancing
        // button as unselected.
        ForwardBooleanConverterWithNullSource forwardBooleanConverterWithNullSource = new ForwardBooleanConverterWithNullSource(false);
        addSynchro(getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getBalancedNode().createUniSynchro(getComponent().getBtnBeamBalancing(), "selected", forwardBooleanConverterWithNullSource));
        addSynchro(getBeamBalancingVisibleNode().createUniSynchro(getComponent().getBtnBeamBalancing(), "visible"));

        //</editor-fold>
    }

    //<editor-fold defaultstate="collapsed" desc="Navigations Listener (Synch Panel)">
    /**
     * Affiche le file browser
     */
    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCG_SaveTcg")
    public void onCalibrationAmplitudeSaveTcg(String topic, Object data) {
        // Opens the folder popup used to save the TCG, placed through the main frame's panel
        // stack.
        getFrameImpact().putPanel(getComponent().getTcgSaveFileFolderPopup());
    }

    /**
     * Affiche le choix de la sauvegarde
     */
    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCG_LoadTcg")
    public void onCalibrationAmplitudeLoadTcg(String topic, Object data) {
        // Reuses the resume-calibration choice popup, set to INTERNAL choice mode. The type mode
        // follows the tab: TCG_MULTI selects MULTI, and any other tab selects MANUAL.
        UiChoixTcg tcgPopup = getFrameImpact().getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup();
        tcgPopup.setChoiceMode(AChoiceContext.ChoiceMode.INTERNAL);
        if (getCurrentTabNode().getValue() == EnumTab.TCG_MULTI) {
            tcgPopup.setTypeMode(ImpactCalibrationTools.TypeMode.MULTI);
        } else {
            tcgPopup.setTypeMode(ImpactCalibrationTools.TypeMode.MANUAL);
        }
        getFrameImpact().putPanel(tcgPopup);
    }
    
    /**
     * Affiche les instructions
     */
    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCG_Instructions")
    public final void onCalibrationAmplitudeInstructions(String topic, Object data) {
        // On the multi tab the path comes from the multi presenter; every other tab uses the fixed
        // mono-instructions reference.
        String instruction;
        //Choix des instructions en fonction de l'onglet
        if( getCurrentTabNode().getValue() == EnumTab.TCG_MULTI )
        	instruction = ((UiCalibrationAmplitudePr) getComponent().getUiCalibrationAmplitude().getPresenter()).getInstructionsPath();
        else
        	instruction = "calibration/calibamp/calib_amp_mono_instructions";

        getComponent().getCalibAmpInstructions().setReference(instruction);
        getFrameImpact().putPanel(getComponent().getCalibAmpInstructions());
    }

     /**
     * Affiche les instructions
     */
    @EventTopicSubscriber(topic ="Settings_AmplitudeCalibration_AdvancedTCG_Instructions_Manual")
    public final void  onCalibrationAmplitudeInstructionsManual(String topic, Object data) {
    	// Always uses the mono-instructions reference, whatever the current tab.
    	String instruction = "calibration/calibamp/calib_amp_mono_instructions";
        getComponent().getCalibAmpInstructions().setReference( instruction );
        getFrameImpact().putPanel(getComponent().getCalibAmpInstructions());
    }
    
    @EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(String topic, Object data) {
        // Removes the shared instructions popup that both instruction handlers put on the frame.
        getFrameImpact().removePanel(getComponent().getCalibAmpInstructions());
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab")
    public void onModifyTCG(String topic, Object data) {
        // The tab is changed on the tabbed card panel; currentTabNode follows through the synchro
        // created in install.
        setCurrentTab(EnumTab.TCG_MULTI);
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab")
    public void onModifyTCGManual(String topic, Object data) {
        setCurrentTab(EnumTab.TCG_MANUAL);
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing")
    public void onCalibrationAmplitudeBeamBalancing(String topic, Object data) {
        enterBeamBalancing();
    }
    
    private void enterBeamBalancing() {
        // The beam-balancing state is saved first. Clearing discardEnabled then makes the next
        // leaveRoutine keep the edits while the BeamBalancing wizard is shown.
        getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().save();
        discardEnabled = false;
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.BeamBalancing, true);
    }

    private void setCurrentTab(EnumTab enumTab) {
        getComponent().getTabbedCardPanel().setSelectedItem(enumTab);
    }
    
    /**
     * Annulation des calibrations amplitudes
     */
    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_Cancel")
    public void onCalibrationAmplitudeAnnuler(String topic, Object data) {
        // Cancel order: last values are cleared and listening is turned off, the three child
        // presenters cancel, then the signal-form, amplitude and balayage nodes are undone, the
        // tab is recomputed and the resume wizard is shown.
        getEnumSignalFormNode().clearLastValues();
        getCalibrationBalayageNode().clearLastValues();
        setListening(false);
        annuler();
        getEnumSignalFormNode().undo();
        getCalibrationAmplitudeNode().undo();
        getCalibrationBalayageNode().undo();
        updateSelectedTab();
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
        
    }

    /**
     * validation de la calibration
     */
    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_Validate")
    public void onCalibrationAmplitudeValider(String topic, Object data) {
        // Last values are cleared without any undo, so the edits made in the panel stay in place
        // before valider commits them.
        getEnumSignalFormNode().clearLastValues();
        getCalibrationBalayageNode().clearLastValues();
        valider();
        // on retourne au resume de la calibration
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);

    }

    private void annuler() {
        // Cancels all three child presenters regardless of the current tab.
        getUiBeamBalancingPr().cancel();
        getUiCalibrationAmplitudePr().annuler();
        getUiCalibrationAmplitudeManualPr().annuler();
    }

    private void valider() {
        // Only the active tab's presenter is validated, and the other tab's presenter is cancelled
        // first. In both cases the multi node's etat becomes VALIDE. Any other tab value throws
        // UnsupportedOperationException.
        switch (getCurrentTabNode().getValue()) {
            case TCG_MULTI:
                // annulation des manuels
                getUiCalibrationAmplitudeManualPr().annuler();
                // enregistrement des multicurves
                getUiCalibrationAmplitudePr().valider();
                getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
                break;
            case TCG_MANUAL:
                // annulation des multicurves
                getUiCalibrationAmplitudePr().annuler();
                // enregistrement des manuels
                getUiCalibrationAmplitudeManualPr().valider();
                getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Runs after the commit, so it sees the validated gain, delay and depth values.
        updateGainDelayDepth();

    }

    private UiBeamBalancing getUiBeamBalancing() {
        // Resolved through the calibration frame, not through this component, unlike the two
        // amplitude views below.
        return getFrameImpact().getUiCalibration().getUiBeamBalancing();
    }

    private UiCalibrationAmplitude getUiCalibrationAmplitude() {
        return getComponent().getUiCalibrationAmplitude();
    }

    private UiCalibrationAmplitudeManual getUiCalibrationAmplitudeManual() {
        return getComponent().getUiCalibrationAmplitudeManual();
    }

    private UiCalibrationAmplitudePr getUiCalibrationAmplitudePr() {
        // The child presenters are obtained by casting each view's presenter to the expected type,
        // here and in the two getters below.
        return (UiCalibrationAmplitudePr) getUiCalibrationAmplitude().getPresenter();
    }

    private UiBeamBalancingPr getUiBeamBalancingPr() {
        return (UiBeamBalancingPr) getUiBeamBalancing().getPresenter();
    }

    private UiCalibrationAmplitudeManualPr getUiCalibrationAmplitudeManualPr() {
        return (UiCalibrationAmplitudeManualPr) getUiCalibrationAmplitudeManual().getPresenter();
    }

//</editor-fold>
    //</editor-fold>
    @Override
    protected void entryRoutine() {
        // On entry: the tab is chosen first, discard is re-armed, dependencies on the child
        // supports are attached, and the title is rebuilt.
        updateSelectedTab();
        discardEnabled = true;
        addDependencies();
        updateAssistantName();
    }

    private void updateAssistantName() {
        // The title joins the salvo name, built from the current rafale, its reception transducer
        // and the full rafale and transducer lists, with the localized multi amplitude-calibration
        // label.
        List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
        Transducer t = rafale.getTransducerReception();
        getComponent().setPanelTitle(new _SPlus(CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE, createLS(LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MULTI)));
    }

    private BalayageNode<?> getBalayageNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    private EnumTab getCurrentTab() {
        // Basic-only mode always forces TCG_MANUAL, before the DAC curves are even looked at.
        if (getTcgBasicOnlyEnabledNode().getValue()) {
            return EnumTab.TCG_MANUAL;
        }
        // No curves: TFM rafales get TCG_MULTI; otherwise TCG_MANUAL only when both sectoriel and
        // compound balayage are null. For example, a non-TFM rafale with a sectoriel balayage gets
        // TCG_MULTI.
        if (getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getValue() == null || getCalibrationAmplitudeNode().getDacNode().getCurvesNode().size() == 0) {
            if (getCurrentRafaleNode().getIsTfmNode().getValue()) {
                return EnumTab.TCG_MULTI;
            } else {
                if (getBalayageNode().getBalayageSectorielNode().getValue() == null && getBalayageNode().getBalayageCompoundNode().getValue() == null) {
                    return EnumTab.TCG_MANUAL;
                } else {
                    return EnumTab.TCG_MULTI;
                }
            }
        } else {
            // With curves present, the tab follows whether the stored calibration is manual.
            if (ImpactCalibrationTools.isManual(getCalibrationAmplitudeNode().getValue())) {
                return EnumTab.TCG_MANUAL;
            } else {
                return EnumTab.TCG_MULTI;
            }
        }
    }

    /**
     * Met a jour l'onglet selectionne. Appelle la
     * {@link #getCurrentTab()} pour choisir dans quel onglet devra renvoyer.
     * Si la {@link #getTcgBasicOnlyEnabledNode()} renvoie {@code true}, l'onglet
     * selectionne sera "TCG_MANUAL".
     *
     */
    private void updateSelectedTab() {
        // The tab is set immediately only when the curves node holds a value. The basic-only
        // override is queued with invokeLater so it runs on the Swing event thread after the
        // events already pending there.
        if (getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getValue() != null) {
            getCurrentTabNode().setValue(getCurrentTab());
        }
        SwingUtilities.invokeLater(() -> {
            if (getTcgBasicOnlyEnabledNode().getValue()) {
                getCurrentTabNode().setValue(EnumTab.TCG_MANUAL);
            }
        });
    }

    @Override
    protected void leaveRoutine() {
        // The base leave logic runs first, then the dependencies attached in entryRoutine are
        // removed.
        super.leaveRoutine();
        removeDependencies();
        // Edits are discarded only when leaving by any path other than enterBeamBalancing.
        if (discardEnabled) {
            getCalibrationAmplitudeNode().discard();
            getEnumSignalFormNode().discard();
            getCalibrationBalayageNode().discard();
        }
        // Both child presenters are deactivated on every exit. With zero curves, this is the
        // condition under which both tab buttons become enabled.
        getUiCalibrationAmplitudeManualPr().getActivationNode().setValue(false);
        getUiCalibrationAmplitudePr().getActivationNode().setValue(false);
    }

    public INode<EnumTab> getCurrentTabNode() {
        if (currentTabNode == null) {
            // TCG_MULTI is only the starting value, until updateSelectedTab or the panel synchro
            // sets another one.
            currentTabNode = NodeFactory.getInstance().createExternalNode(EnumTab.TCG_MULTI);
        }
        return currentTabNode;
    }

    @Override
    protected ModelMode getCurrentMode() {
        // Reports this panel's mode as Calibration_AmplitudeMultiTCG.
        return ModelMode.Calibration_AmplitudeMultiTCG;
    }

    public AComputeNode<Boolean> getEnableGainNode() {
        if (enableGainNode == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    // Forwards the gain-enabled flag of the active tab's support, and gives true
                    // for any other tab. Only the tab node is added at construction; the support
                    // nodes are attached in addDependencies.
                    switch (getCurrentTabNode().getValue()) {
                        case TCG_MULTI:
                            return getUiCalibrationAmplitudePr().getSupport().getEnabledGainNode().getValue();
                        case TCG_MANUAL:
                            return getUiCalibrationAmplitudeManualPr().getSupport().getEnabledGainNode().getValue();
                        default:
                            return true;
                    }
                }
            };
            result.addDependency(getCurrentTabNode());
            enableGainNode = result;
        }
        return enableGainNode;
    }

    public AComputeNode<Boolean> getEnabledDelayDepthPRFNode() {
        if (enabledDelayDepthNode == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    // Same forwarding rule for delay and depth, defaulting to true for any other
                    // tab.
                    switch (getCurrentTabNode().getValue()) {
                        case TCG_MULTI:
                            return getUiCalibrationAmplitudePr().getSupport().getEnabledDelayDepthNode().getValue();
                        case TCG_MANUAL:
                            return getUiCalibrationAmplitudeManualPr().getSupport().getEnabledDelayDepthNode().getValue();
                        default:
                            return true;
                    }
                }
            };
            // Here the support nodes are added at construction, and addDependencies adds them
            // again on each entry.
            result.addDependency(getUiCalibrationAmplitudePr().getSupport().getEnabledDelayDepthNode());
            result.addDependency(getUiCalibrationAmplitudeManualPr().getSupport().getEnabledDelayDepthNode());
            result.addDependency(getCurrentTabNode());
            enabledDelayDepthNode = result;
        }
        return enabledDelayDepthNode;
    }
    @Override
    protected GainNode getGainNode() {
        // This getter and the next two feed the base presenter the amplitude calibration's gain,
        // start and depth nodes, the same nodes preInitModel fills.
        return getCalibrationAmplitudeNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        return getCalibrationAmplitudeNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getCalibrationAmplitudeNode().getProfondeurNode();
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_AMPLITUDE_HOME;
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        // Reads the sampling frequency from the emission transducer's hardware settings of the
        // current rafale.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        final RaypathContainerNode raypathsNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
        return new AComputeNode<Double>(Double.class, raypathsNode) {
            @Override
            protected Double computePropertyValue() {
                // The minimum start time is the latest raypath start: for each raypath, the time
                // at index 0 of getRaypath(i, 3). For example, starts of 1.2, 3.5 and 2.0 give
                // 3.5. Negative starts are floored at 0.0, and a null container gives 0.0.
                double maxStartTime = 0.0;
                RaypathContainer raypaths = raypathsNode.getValue();

                if (raypaths != null) {
                    for (int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); raypathIndex++) {
                        double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
                        if (startTime > maxStartTime) {
                            maxStartTime = startTime;
                        }
                    }
                    return maxStartTime;
                }
                return 0.0;
            }
        };
    }
    private IRONode<Boolean> linearizedNode;

    //<editor-fold defaultstate="collapsed" desc="Synchro Gate">
    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        if (this.linearizedNode == null) {
            final PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
            linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    // A null linearize value counts as false.
                    return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
                }
            };
        }
        return this.linearizedNode;
    }
    private IRONode<Double> synchroLengthNode;

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }

    protected IRONode<Double> getSynchroEndNode() {
        return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        if (this.synchroLengthNode == null) {
            // Built against the activity and both synchro bounds. The initializer registers the
            // node with the activity and calls update once at construction.
            synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) {
                {
                    getActivity().addActivityUpdate(this);
                    update(getActivity());
                }

                @Override
                protected Double computePropertyValue() {
                    // The length is end minus start, or null if either bound is missing. For
                    // example, start 10.0 and end 35.0 give 25.0.
                    if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {
                        return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
                    }
                    return null;
                }
            };
        }
        return synchroLengthNode;
    }
//</editor-fold>

    @Override
    protected IRONode<Integer> getGateCountNode() {
        // The gate count is the size of the gate list, not counting the synchro gate, which is
        // read separately.
        return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
    }

    @Override
    protected PorteNode getSynchroGateNode() {
        return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
    }

    @Override
    protected PorteNode getGateNode(int gateIndex) {
        // Fetches the Porte entry at gateIndex through DefaultContext and casts it to PorteNode.
        return (PorteNode) DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
    }

    //</editor-fold>
    private void addDependencies() {
        // Called from entryRoutine; removeDependencies, called from leaveRoutine, undoes exactly
        // these four additions.
        getEnabledDelayDepthPRFNode().addDependencies(getUiCalibrationAmplitudePr().getSupport().getEnabledDelayDepthNode());
        getEnabledDelayDepthPRFNode().addDependencies(getUiCalibrationAmplitudeManualPr().getSupport().getEnabledDelayDepthNode());
        getEnableGainNode().addDependencies(getUiCalibrationAmplitudePr().getSupport().getEnabledGainNode());
        getEnableGainNode().addDependencies(getUiCalibrationAmplitudeManualPr().getSupport().getEnabledGainNode());
    }

    private void removeDependencies() {
        getEnabledDelayDepthPRFNode().removeDependencies(getUiCalibrationAmplitudePr().getSupport().getEnabledDelayDepthNode());
        getEnabledDelayDepthPRFNode().removeDependencies(getUiCalibrationAmplitudeManualPr().getSupport().getEnabledDelayDepthNode());
        getEnableGainNode().removeDependencies(getUiCalibrationAmplitudePr().getSupport().getEnabledGainNode());
        getEnableGainNode().removeDependencies(getUiCalibrationAmplitudeManualPr().getSupport().getEnabledGainNode());
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        // The amplitude calibration node itself serves as the navigation parameter node.
        return getCalibrationAmplitudeNode();
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_ResetDAC")
    public void onCalibrationAmplitudeResetDAC(String topic, Object data) {
        // Reset goes to the multi presenter on TCG_MULTI and to the manual presenter for any other
        // tab.
        if (getCurrentTabNode().getValue() == EnumTab.TCG_MULTI) {
            getUiCalibrationAmplitudePr().resetDAC();
        } else {
            getUiCalibrationAmplitudeManualPr().resetDAC();
        }
    }

    private INode<EnumUnit> soundpathUnitNode;

    @Override
    public INode<EnumUnit> getSoundpathUnitNode() {
        if (soundpathUnitNode == null) {
            // The preference node and the balayage nodes are resolved once here and captured by
            // the compute node.
            EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode();
            ATFMNode atfmNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
            FTPNode ftpNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
            BalayageImportCivaLawsNode importNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();
            soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this.getActivity(), importNode, atfmNode, ftpNode) {
                {
                    getActivity().addActivityUpdate(this);
                    update(getActivity());
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    // An FTP, ATFM or import balayage forces MICROSECONDS, checked in that order.
                    // Otherwise a MILIMETER preference yields the distance-unit preference, and
                    // any other preference yields MICROSECONDS.
                    if (ftpNode.getValue() != null) {
                        return EnumUnit.MICROSECONDS;
                    }
                    if (atfmNode.getValue() != null) {
                        return EnumUnit.MICROSECONDS;
                    }
                    if (importNode.getValue() != null) {
                        return EnumUnit.MICROSECONDS;
                    }
                    EnumUnit unit = preferenceUnitNode.getValue();
                    if (unit == EnumUnit.MILIMETER) {
                        return getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
                    }
                    return EnumUnit.MICROSECONDS;
                }
            };
        }
        return soundpathUnitNode;
    }
}
