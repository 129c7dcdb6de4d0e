/*
 * Drives the encoder configuration step of the preparation/verification wizard. It binds the
 * Cancel, Validate, Save and Load buttons to event topics, and it keeps an info panel, a scanner
 * image and the Validate button's enabled state in sync with the CodeurNode wrapped by its
 * CodeurContext. Validation runs in a fixed order: it first cancels the laws of affected rafales,
 * then calls onValidate, then adjusts the cylinder trajectory and the motion step states, and
 * finally marks the encoder step VALIDE. While the step is active, createScans builds encoder
 * views once, and the createScansPerformed flag, cleared in leaveRoutine, decides when they must
 * be rebuilt.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.comparator.ConfigCodeurTypeComparator;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.CoderChoiceContext;
import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumRepereSabotNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerOnlyHeader;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanelAsync;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Gain;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Process d'axe codeur
 *
 */
public class UiCodeurPr extends AScanPresenterEx<UiCodeur, CodeurContext, IFullSettingsData, IImmutableModelImpact[]> {

    /**
     * Created in install, so it is null before install runs; updateI18n checks for that.
     */
    private AInfoTool<CodeurNode, Codeur> infoCodeur;

    /**
     * Static cache shared by every instance, filled on the first getValidatorNode call from
     * whichever CodeurNode was passed then; install builds its own separate node instead of using
     * this cache.
     */
    private static IMultiValidatorNode validatorNode;

    /**
     * Created lazily by getUpdateImageNode; read it through that method, never directly.
     */
    private AComputeNode<Image> updateImageNode;

    /**
     * Set true at the end of createScans and reset in leaveRoutine;
     * onSettingsTriggerInvalidation_mustRecreateScans returns its negation, so scans are built
     * once per visit to the step.
     */
    private boolean createScansPerformed;

    /**
     * Resolves the encoder node from the global context and delegates, so it shares the static
     * cache with the one-argument form.
     */
    public static IMultiValidatorNode getValidatorNode() {
        CodeurNode codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
        return getValidatorNode(codeurNode);
    }

    /**
     * The codeurNode argument is only used on the first call; every later call returns the cached
     * node, even for a different CodeurNode.
     */
    public static IMultiValidatorNode getValidatorNode(CodeurNode codeurNode) {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(codeurNode);
        }
        return validatorNode;
    }


    /**
     * Builds a fresh node on each call: one scanner-type validator, then five validators per
     * scanner index from 0 to the hardware maximum minus one (axis, resolution, displacement,
     * unit, start). With a maximum of 3 this adds 1 + 3 * 5 = 16 validators.
     */
    public static IMultiValidatorNode buildValidatorNode(CodeurNode codeurNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(UiConfigurationCodeurPr.buildScannerTypeValidatorNode(codeurNode));

        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            validatorNode.addValidatorNode(UiConfigurationCodeurPr.buildAxisScannerValidatorNode(codeurNode, i));
            //Resolution
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i)
                    .getResolutionNode()
                    .getValidatorNode());
            //Displacement constraints
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumDisplacementNode().getValidatorNode());
            //Unit constraints
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getAxisTypeNode().getEnumUnitNode().getValidatorNode());
            //Start position
            validatorNode.addValidatorNode(codeurNode.getAxeNode(i).getStartNode().getValidatorNode());

        }

        return validatorNode;
    }

    public UiCodeurPr(UiCodeur component) {
        super(component);
    }

    /**
     * A change to the current coder axis mode, input or inverted flag, or to the mechanical
     * encoder mode, invalidates the acquisition settings.
     */
    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        return Arrays.asList(getContext().getCurrentCoderAxisNode().getModeNode(),
                getContext().getCurrentCoderAxisNode().getInputNode(),
                getContext().getCurrentCoderAxisNode().getInvertedNode(),
                getContext().getCodeurMecaNode().getModeNode());
    }

    /**
     * Shows the popup for saving the scanner configuration.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_Save")
    public void onSaveScanner(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    /**
     * Puts the choice popup's context in INTERNAL mode before showing it, so the mode is set by
     * the time the popup appears.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_Load")
    public void onCodeurChoisirAutreCodeur(String topic, Object data) {
        CoderChoiceContext context = (CoderChoiceContext) getPresenter(getComponent().getUiChoixCodeurPopUp(), UiChoixCodeurPr.class).getContext();
        context.setMode(AChoiceContext.ChoiceMode.INTERNAL);

        getFrameImpact().putPanel(getComponent().getUiChoixCodeurPopUp());
    }

    /**
     * Saves the calibration node before opening the calibration panel.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_ConfigurationTab_Calibration")
    public void onModifierCalibrationCodeur(String topic, Object data) {
        getCalibrationCodeurNode().save();
        getFrameImpact().putPanel(getComponent().getUiCalibrationCodeur(), false);
    }

    /**
     * Reacts only while this presenter is active, since the topic can be published from other
     * steps.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus")
    public void onCalibInitScanner(String topic, Object object) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getUiConfigurationCodeur().getUiInitCodeurAxisPopup());
        }
    }

    /**
     * Taken from the context's impact node, not from the global context.
     */
    private CalibrationCodeurNode getCalibrationCodeurNode() {
        return getContext().getImpactNode().getPrepVerifNode().getCalibrationCodeurNode();
    }

    @Override
    public void install() {
        super.install();

        addAction("Equipment_Scanner_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_Scanner_Validate", getComponent().getBtnValider());
        addAction("Equipment_Scanner_Save", getComponent().getBtnSaveScanner());
        addAction("Equipment_Scanner_Load", getComponent().getBtnChoisirAutreCodeur());

        //info panel
        infoCodeur = InfoFactory.createInfo(this, InfoCodeur.class, getContext().getCodeurNode(), getComponent().getEditorPane());
        addSynchro(new SynchroInfoPanelAsync<>(infoCodeur, getComponent().getEditorPane()));

        addSynchro(getUpdateImageNode().createUniSynchro(getComponent().getImagePanel(), "image"));

        // The Validate button is enabled through a freshly built validator node over the context's
        // encoder node.
        addSynchro(buildValidatorNode(getContext().getCodeurNode()).createUniSynchro(getComponent().getBtnValider(), "enabled"));
    }

    /**
     * The image is recomputed from the mechanical encoder value whenever that value, the axis
     * count or the image id changes; addActivityUpdate registers the node with the presenter's
     * activity handling.
     */
    private AComputeNode<Image> getUpdateImageNode() {
        if (updateImageNode == null) {

            updateImageNode = new AComputeNode<Image>(Image.class, this) {
                @Override
                protected Image computePropertyValue() {
                    return ResourceService.getDefault().getScannerImage(getCodeurNode().getCodeurMecaNode().getValue());
                }
            };
            updateImageNode.addDependency(getCodeurNode().getCodeurMecaNode());
            updateImageNode.addDependency(getCodeurNode().getAxeListNode().getSizeNode());
            updateImageNode.addDependency(getCodeurNode().getIdImageNode());

            addActivityUpdate(updateImageNode);
        }
        return updateImageNode;
    }

    @Override
    public void updateI18n() {
        super.updateI18n();
        if (infoCodeur != null) {
            infoCodeur.updateI18n();
        }
    }

    /**
     * Turns listening off; it runs after onCancel in onCodeurAnnuler.
     */
    private void annuler() {
        setListening(false);
    }

    /**
     * The context is compared with ConfigCodeurTypeComparator only once, before onValidate, so
     * that later steps still know whether the configuration changed.
     */
    private final void valider() {
        final boolean contextModified = ((CodeurContext) getContext()).isModified(ConfigCodeurTypeComparator.get());

        // The laws are only cancelled when the configuration changed and a sine arm (BrasSinus)
        // value is set.
        if (contextModified && getContext().getCodeurMecaNode().getBrasSinusNode().getValue() != null) {
            //annulation des lois des rafales utilisant un transducteur hors repère émergence
            ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>() {
                @Override
                public ForEachProcedures.IForEachProcess.ProcessState processItem(final TransducerNode transducerNode) {

                    final EnumRepereSabotNode repereSabotNode = transducerNode.getRepereTransducerNode().getEnumRepereSabotNode();
                    // For each transducer outside the EMERGENCE frame, every rafale is scanned,
                    // and its laws are cancelled if its emission or reception transducer has the
                    // same ID.
                    if (repereSabotNode.getValue() != EnumRepereSabot.EMERGENCE) {
                        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
                            @Override
                            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                                if (rafaleNode.getTransducerEmissionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID()) ||
                                        rafaleNode.getTransducerReceptionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID())) {
                                    CancelProcedures.cancelLaws(rafaleNode);
                                }
                                // Returning CONTINUE makes both loops visit every item.
                                return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                            }
                        });

                    }
                    return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                }
            });
        }
        //valid process = validation Process contexte
        onValidate();

        // The course is adjusted only after onValidate, so that it works on validated values.
        if (contextModified) {
            //ajustement de la course
            final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
            final PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            final CodeurMecaNode codeurMecaNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();

            adjustCylinderTrajectory(pieceNode, codeurMecaNode, motionNode);

            // When a sine arm is set, this NONVALIDE state overrides the ENATTENTE state that
            // adjustCylinderTrajectory may just have set.
            if (getContext().getCodeurMecaNode().getBrasSinusNode().getValue() != null) {
                motionNode.getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
            }
        }
        // The encoder step is marked VALIDE on every validation, changed or not.
        DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
    }

    /**
     * Acts only for an ACROSS external cylinder with a mechanical encoder set and a trajectory
     * type other than TIME; in every other case the motion node is left unchanged.
     */
    public static void adjustCylinderTrajectory(final PieceParametriqueNode pieceNode, final CodeurMecaNode codeurMecaNode, final MotionNode motionNode) {
        final CylindreExterneNode cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
        if (cylindreExterneNode.getValue() != null && cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ACROSS && codeurMecaNode.getValue() != null &&
                (motionNode.getTrajectoryNode().getTypeTrajectoryNode().getValue() != EnumTypeTrajectory.TIME)) {

            final TrajectoryEncodedAxisNode trajectoryEncodedAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode();
            // The course length is derived by MathUtil.toDistance from the cylinder's angular
            // sector and external radius.
            final double distance = MathUtil.toDistance(cylindreExterneNode.getSecteurAngulaireNode().getValue(), cylindreExterneNode.getRayonExterneNode().getValue());
            // End = start plus or minus the distance, depending on the inverted flag; for example,
            // start 10, distance 50 and inverted true give end -40, and inverted false gives 60.
            trajectoryEncodedAxisNode.getEndNode().setValue(trajectoryEncodedAxisNode.getStartNode().getValue() + (trajectoryEncodedAxisNode.getInvertedNode().getValue() ? (-distance) : distance));
            // The motion step then waits for re-validation.
            motionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
        }
    }

    private CodeurNode getCodeurNode() {
        return getContext().getCodeurNode();
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Shows the main-steps navigation and disables the navigation bar while the encoder is being
     * edited.
     */
    @Override
    public void entryRoutine() {
        super.entryRoutine();

        //navigation bar
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(getStepNavigation());
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);
    }

    /**
     * Clears the last values and discards the encoder node's pending changes, re-enables
     * navigation, and resets the scan flag so the next visit rebuilds the scans.
     */
    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();

        getCodeurNode().clearLastValues();
        getCodeurNode().discard();

        // navigation bar
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);

        createScansPerformed = false;
    }

    /**
     * onCancel runs before listening stops, and the wizard then returns to the PrepVerif summary.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_Cancel")
    public void onCodeurAnnuler(String topic, UiCodeurPr data) {
        onCancel();
        annuler();
        //Retour
        getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.ResumePrepVerif, true);
    }

    /**
     * Validation finishes before the wizard returns to the summary.
     */
    @EventTopicSubscriber(topic = "Equipment_Scanner_Validate")
    public void onCodeurValider(String topic, UiCodeurPr data) {
        valider();
        //Retour
        getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.ResumePrepVerif, true);
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.PrepVerif_VerificationCodeur;
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // No internal scan layered panes are used by this step.
        return null;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustRecreateScans() {
        // Scans are rebuilt on settings invalidation only while none have been created during this
        // visit.
        return !createScansPerformed;
    }

    /**
     * Builds one view per scanner axis ("coder axe0", "coder axe1" and so on), then the scanning
     * view (axis position 0), the increment view (axis position 1) and the calibration view; with
     * a maximum of 3 scanners that makes 6 views.
     */
    @Override
    protected void createScans() {
        final List<IView> views = new ArrayList<>();

        //axis scans views
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            views.add(new EncoderView(
                "coder axe" + i,
                null,
                getContext().getCoderPositionNode(i),
                new EncoderAlgo(getFrameReaderManager(), getCodeurNode().getAxeNode(i).getPositionExtractorNode(), false)
            ));
        }

        //scan view
        views.add(new EncoderView(
            "scanning",
            null,
            getContext().getAxisPositionNode(0),
            new EncoderAlgo(getFrameReaderManager(), getContext().getScanningPositionExtractorNode(), false)
        ));

        //increment view
        views.add(new EncoderView(
            "increment",
            null,
            getContext().getAxisPositionNode(1),
            new EncoderAlgo(getFrameReaderManager(), getContext().getIncrementPositionExtractorNode(), false)
        ));

        //calib coder axis view
        UiCalibrationCodeurPr calibCoderPr = getPresenter(getComponent().getUiCalibrationCodeur(),
                UiCalibrationCodeurPr.class);
        // The calibration view reads its value and position extractor from the calibration
        // presenter's nodes, so both presenters show the same coder value.
        INode<Double> calibCoderValueNode = calibCoderPr.getCoderValueNode();
        IRONode<IPositionExtractor> calibCoderValuePositionExtractorNode = calibCoderPr.getCoderValueExtractorNode();
        views.add(new EncoderView("calibCoder", null, calibCoderValueNode, new EncoderAlgo(getFrameReaderManager(), calibCoderValuePositionExtractorNode, false)));

        //affectation des vues au heritage
        setViews(views);

        // Set last, after setViews, so the flag is only true once the views are in place.
        createScansPerformed = true;
    }

    /**
     * Created on first access by getGain.
     */
    private Gain gain = null;

    @Override
    public Gain getGain() {
        if (gain == null) {
            gain = new Gain();
        }
        return gain;
    }

    @Override
    protected boolean checkConfiguration() {
        // No configuration check blocks this step.
        return true;
    }

    @Override
    protected ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Produces only the settings header data for this step.
        return new SettingsGeneratorDataProducerOnlyHeader();
    }

    @Override
    public CodeurContext createContext() {
        // The context wraps the encoder node taken from the facade's PrepVerif node.
        return new CodeurContext(getFacade().getImpactNode().getPrepVerifNode().getCodeurNode());
    }

    @Override
    public IView getViewFromId(String idView) {
        // View lookup by id is not supported here; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        // Id lookup by view is not supported here either; any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void resetCoders() throws TimeoutException {
        // Passes null as the axis key, with the reset position list from the hardware parameters
        // node and the context's encoder node.
        resetCoders(getAcquisitionRunningNode(),
                getAppController(), getFrameReaderManager(),
                getSettingsTrigger(),
                getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode(),
                null, //no axis key for simple axis
                getContext().getCodeurNode());
    }

    /**
     * Give the step used by this presenter to setup the navigation panel.
     * @return the step
     */
    private ImpactNavigationPanel.StepNavigation getStepNavigation() {
        // This step always uses MAIN_STEPS, whatever the state.
        return ImpactNavigationPanel.StepNavigation.MAIN_STEPS;
    }
}
