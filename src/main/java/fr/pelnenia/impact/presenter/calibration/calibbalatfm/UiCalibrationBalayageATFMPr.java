/*
 * Runs the ATFM sweep calibration step of the calibration wizard. It builds one 3D container
 * holding an inspection scan, a profile scan and a profile curve, and drives acquisition through
 * the settings-trigger hooks of NavigationCalibrationPAPr. Event-bus topics carry the button
 * actions (compute laws, adjust gain, envelope on/off, cancel, validate) to handlers here. Compute
 * nodes and invalidation triggers keep derived values in step with the ATFM node: step labels,
 * FtpInfo pixel counts, button enabling, profile visibility and the camera. Install wires the
 * synchros, entryRoutine records the entry signal form, and exitPresenter stops acquisition and
 * deletes the views before it undoes or validates.
 */
package fr.pelnenia.impact.presenter.calibration.calibbalatfm;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.gui.tools.NavigationCalibrationPAPr;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMProfilCurve3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMProfilScan3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.ftp.ATFMScan3DViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorActivity;
import fr.pelnenia.impact.core.node.IsModifiedSupportNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.AtfmInspectionInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.provider.AtfmProfilInfoProvider;
import fr.pelnenia.impact.imagerie.v3d.ViewScan3DContainer;
import fr.pelnenia.impact.imagerie.v3d.curve.ICurve3DView;
import fr.pelnenia.impact.imagerie.v3d.scan.IScan3DView;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.DataStatisticData;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbalatfm.atfm.UiATFMPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.RaysStateInfo;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.properties.V3DLineProperty;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of UiCalibrationBalayageATFM; it supplies the parent's hooks for this step, such as
 * constant synchro nodes, an empty gate and the node lists whose changes rebuild the settings.
 */
public class UiCalibrationBalayageATFMPr extends NavigationCalibrationPAPr<UiCalibrationBalayageATFM> {

    /************************************************************************************
     * FIELDS
     ************************************************************************************/


    private ViewScan3DContainer view3D = null;
    /**
     * Inspection scan view. It is created in createScans, attached to and detached from view3D by
     * the settings-trigger hooks, and set to null in deleteScans.
     */
    private IScan3DView scan = null;
    /**
     * Profile scan view. The profile visibility listener null-checks it, because that listener can
     * fire before createScans or after deleteScans.
     */
    private IScan3DView scanProfil = null;
    /**
     * Profile curve view. It shares getViewContextProfile() with scanProfil, so both read the same
     * profile data source.
     */
    private ICurve3DView curveProfil = null;

    /**
     * Lazily built by getViewContext(); deleteScans closes its source node and resets it, so the
     * next createScans builds a fresh chain.
     */
    private IIbstViewContextImpact viewContext = null;
    /**
     * Lazily built by getViewContextProfile() on the same layered pattern as viewContext, but fed
     * by the profile info provider.
     */
    private IIbstViewContextImpact viewContextProfile = null;

    private AComputeNode<Boolean> enableComputeButtonNode;


    /**
     * Keeps each listener that linkIsModifiedNode registers, keyed by the node it watches, so the
     * presenter holds a reference to every registered listener.
     */
    private final HashMap<INode<?>, PropertyChangeListener> nodeMonitoredPCLMap = new HashMap<INode<?>, PropertyChangeListener>();

    /**
     * Static and built once on first use, so every instance shares it; it combines the settings
     * validator with the validator of whichever salvo was current at that first call.
     */
    private static IMultiValidatorNode localValidatorNode;
    /**
     * Static, built once from the gain validator of the calibration balayage node that is current
     * at first use.
     */
    private static IMultiValidatorNode localSettingsValidatorNode;

    /**
     * Resolves the current salvo node at call time, then returns its cached validator, building
     * one if needed.
     */
    public static IMultiValidatorNode getValidatorNode() {
        return getValidatorNode(getCurrentRafaleNode());
    }

    /**
     * One combined validator per RafaleNode; entries are only added here, so a salvo's validator
     * is built once and then reused.
     */
    private final static Map<RafaleNode, IMultiValidatorNode> validatorsMap = new HashMap<RafaleNode, IMultiValidatorNode>();

    /**
     * Stays null while the step is active; exitPresenter sets it, and
     * onSettingsTriggerInvalidation_cancel treats non-null as "leaving", so the value changes made
     * by undo or valider do not rebuild acquisition.
     */
    private PresenterExitState state = null;

    /**
     * Watches the gain, its analog and numeric parts, start and range; entryRoutine resets it on
     * each entry.
     */
    private IsModifiedSupportNode isModifiedSupportNode = null;

    /**
     * Shared by the display-image-zone-profile and profile-enable nodes; it recomputes both
     * profile view visibilities together.
     */
    private PresenterPropertyChangeListener profilVisibilityListener;

    /**
     * Label text giving the profile zone resolution in points per unit; it is empty until the
     * profile FtpInfo exists.
     */
    private AComputeNode<ILocalizedString> zoneProfileStepNode;
    /**
     * Same as zoneProfileStepNode, but for the inspection zone.
     */
    private AComputeNode<ILocalizedString> zoneInspectionStepNode;

    /**
     * Recomputes the profile zone FtpInfo when the zone size, water-zone options, resolution or
     * firmware selection change.
     */
    private AMultiInvalidationTrigger ftpInfoProfileTrigger;
    /**
     * Recomputes the inspection zone FtpInfo from the material-zone options, on the same rules as
     * the profile trigger.
     */
    private AMultiInvalidationTrigger ftpInfoInspectionTrigger;
    /**
     * Holds the signal form asked for by the envelope buttons before it is applied to the salvo's
     * signal form node.
     */
    private INode<EnumSignalForm> localSignalFormNode;
    /**
     * Signal form of the salvo when the step was entered; EnvelopeOff restores it unless it was
     * ENVELOPE itself.
     */
    private EnumSignalForm signalFormEntryState;
    /**
     * Rebuilds the camera when the zone geometry, start, range or transducer placement change, if
     * auto reset is on.
     */
    private AMultiInvalidationTrigger cameraTrigger;


    /**
     * Which button ended the step; the choice selects undo or valider in exitPresenter.
     */
    private enum PresenterExitState {
        CANCEL,
        VALIDATE
    }

    /************************************************************************************
     * CONSTRUCTEUR
     ************************************************************************************/

    public UiCalibrationBalayageATFMPr(final UiCalibrationBalayageATFM component) {
        // Only hands the view to the parent; the nodes, triggers and synchros are created lazily
        // or in install.
        super(component);
    }

    /************************************************************************************
     * VALIDATION
     ************************************************************************************/


    private static IMultiValidatorNode getLocalValidatorNode() {
        // The first call fixes the contents; later calls return the same node even if the current
        // salvo has changed.
        if (localValidatorNode == null) {
            localValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // The gain settings validator comes first, then the ATFM and sweep validator of the
            // current salvo, so both must hold for the combined value.
            localValidatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            localValidatorNode.addValidatorNode(getValidatorNode());
        }
        return localValidatorNode;
    }

    /**
     * Memoises per salvo: two calls with the same RafaleNode return the same validator instance,
     * and only the first call builds it.
     */
    public static IMultiValidatorNode getValidatorNode(final RafaleNode rafaleNode) {
        IMultiValidatorNode validatorNode = validatorsMap.get(rafaleNode);
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(rafaleNode);
            validatorsMap.put(rafaleNode, validatorNode);
        }
        return validatorNode;
    }

    /**
     * Only the calibration balayage gain validator feeds this node; it is what checkConfiguration
     * tests before anything else.
     */
    private static IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getGainNode().getValidatorNode());
        }
        return localSettingsValidatorNode;
    }


    /**
     * Builds a multi-validator whose activity depends on the salvo's calibration balayage node:
     * while that node's value is null, the validator is inactive.
     */
    private static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode(
                new IValidatorActivity() {

                    // Captured once when the activity object is created, so later lookups through
                    // rafaleNode are not repeated on each check.
                    private final CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();

                    @Override
                    public boolean isActive() {
                        // Active only while the calibration balayage node has a value.
                        return calibrationBalayageNode.getValue() != null;
                    }

                    @Override
                    public IRONode<?> getActivityNode() {
                        return calibrationBalayageNode;
                    }
                });

        // The ATFM parameter rules come from UiATFMPr, so both presenters judge ATFM validity the
        // same way for a given salvo.
        validatorNode.addValidatorNode(UiATFMPr.buildValidatorNode(rafaleNode));
        // Adds the validator of the salvo's sweep node, so the result also reflects the sweep
        // settings.
        validatorNode.addValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValidatorNode());
        return validatorNode;
    }

    /************************************************************************************
     * ISMODIFIED
     ************************************************************************************/

    private IsModifiedSupportNode getIsModifiedSupportNode() {
        // Built on first use; it reads the calibration balayage node that is current at that
        // moment and does not follow later salvo changes.
        if (isModifiedSupportNode == null) {
            isModifiedSupportNode = new IsModifiedSupportNode();
            isModifiedSupportNode.addDependency(getCalibrationBalayageNode().getGainNode());
            isModifiedSupportNode.addDependency(getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode());
            isModifiedSupportNode.addDependency(getCalibrationBalayageNode().getGainNode().getGainNumSommeNode());
            isModifiedSupportNode.addDependency(getCalibrationBalayageNode().getDepartNode());
            isModifiedSupportNode.addDependency(getCalibrationBalayageNode().getProfondeurNode());
        }
        return isModifiedSupportNode;
    }

    /************************************************************************************
     * INSTALLATION
     ************************************************************************************/

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // Only the 3D form takes part in scan layering for this step.
        IScanLayeredPane[] scanLayeredPaneManagers = new IScanLayeredPane[1];
        scanLayeredPaneManagers[0] = getComponent().getFormulaireImage3D();
        return scanLayeredPaneManagers;
    }

    /************************************************************************************
     * FONCTIONNEMENT
     ************************************************************************************/

    @EventTopicSubscriber(topic = "Settings_ATFMSweepCalibration_Cancel")
    public void onCalibrationBalayageATFMAnnuler(String topic, Object data) {
        exitPresenter(PresenterExitState.CANCEL);
    }

    @EventTopicSubscriber(topic = "Settings_ATFMSweepCalibration_Validate")
    public void onCalibrationBalayageATFMValider(String topic, Object data) {
        exitPresenter(PresenterExitState.VALIDATE);
    }

    /**
     * Teardown order matters: state is set first so settings invalidations caused by the steps
     * below are cancelled; acquisition stops before the views are removed; the value changes come
     * last. Afterwards the resume page of the calibration wizard is shown.
     */
    private void exitPresenter(final PresenterExitState state) {
        this.state = state;

        if (state == PresenterExitState.CANCEL) {
            // Only on cancel is listening switched off, before undo restores the earlier values.
            setListening(false);
        }

        // Acquisition must be stopped before deleteScans removes and releases the views it feeds.
        stopAcquisition();

        deleteScans();

        // Cleared before undo or valider in both exit paths.
        getEnumSignalFormNode().clearLastValues();

        // Cancel rolls back the three edited nodes; validate copies values into the acquisition
        // parameters and accepts the transducer placement.
        if (state == PresenterExitState.CANCEL) {
            undo();
        } else {
            valider();
        }
        // Both exit paths return to the resume page and reselect the calibration ribbon button.
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
    }

    /**
     * Copies the start, range and gain of the current salvo's calibration balayage into its
     * acquisition parameter node; valider calls it before marking the step VALIDE.
     */
    private void saveInRafaleParamAcqNode() {
        RafaleParamAcqNode rafaleParamAcqNode = getCurrentRafaleNode().getRafaleParamAcqNode();

        final CalibrationBalayageNode calibrationBalayageNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();

        rafaleParamAcqNode.getDepartNode().setValue(calibrationBalayageNode.getDepartNode().getValue());
        rafaleParamAcqNode.getProfondeurNode().setValue(calibrationBalayageNode.getProfondeurNode().getValue());
        // Stores deepClone() of the gain rather than the instance itself; a null gain value would
        // throw here.
        rafaleParamAcqNode.getGainNode().setValue(calibrationBalayageNode.getGainNode().getValue().deepClone());
    }

    /**
     * Marks the sweep calibration validated and writes the positioning offset and orientation into
     * the transducer reference. Each write that changes a value calls cancelMotion.
     */
    private void valider() {
        // copy calibration balayage to rafale param acq
        saveInRafaleParamAcqNode();

        // Sets the step state after the copy, so the state changes only once the acquisition
        // parameters hold the calibration values.
        getCalibrationBalayageNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);

        double offset = getCurrentRafaleTransducerPositionningNode().getOffsetNode().getValue();
        double groupOffset = getGroupReferenceNode().getIndexOffsetNode().getValue();
        // The reference stores the offset relative to the group: for example, offset 12.5 with
        // group index offset 2.5 gives 10.0.
        double transducerOffset = offset - groupOffset;
        // Exact double comparison: any difference, however small, rewrites the value and cancels
        // motion; an equal value leaves the motion untouched.
        if (getCurrentRafaleTransducerReferenceNode().getIndexOffsetNode().getValue() != transducerOffset) {
            getCurrentRafaleTransducerReferenceNode().getIndexOffsetNode().setValue(transducerOffset);
            CancelProcedures.cancelMotion();
        }

        double orientation = getCurrentRafaleTransducerPositionningNode().getOrientationNode().getValue();
        // Orientation is copied as is, with no group correction, and the same change-only rule and
        // cancelMotion apply.
        if (getCurrentRafaleTransducerReferenceNode().getOrientationNode().getValue() != orientation) {
            getCurrentRafaleTransducerReferenceNode().getOrientationNode().setValue(orientation);
            CancelProcedures.cancelMotion();
        }
    }

    /**
     * Rolls back the same three nodes that leaveRoutine later discards: calibration balayage,
     * transducer positioning and signal form.
     */
    private void undo() {

        getCalibrationBalayageNode().undo();
        getCurrentRafaleTransducerPositionningNode().undo();
        getEnumSignalFormNode().undo();
    }

    @EventTopicSubscriber(topic = "Settings_ATFMSettings_Compute")
    public void onCalculLois(String topic, Object data) {
        computeLaws();
    }

    /**
     * Acquisition stops and the frame enters processing mode before the law and path computation
     * starts; onSettingsTriggerInvalidation_end leaves processing mode and reports a Fail status.
     */
    private void computeLaws() {
        stopAcquisition();
        getFrameImpact().enterProcessingMode();
        getModelImpact().getServicesCiva().calculerLoisEtTrajet();
    }

    /**
     * Sets the panel title to the salvo name from CVModelUtilities, joined by SPA.CE to the
     * localized settings label.
     */
    private void updateAssistantName() {
        List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
        // The receiving transducer of the current salvo is the one passed to getSalvoName.
        Transducer t = rafale.getTransducerReception();
        getComponent().setPanelTitle(new _SPlus(CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE,
                createLS(LocalizedResources.Specific.Navigation.LBL_SETTINGS)));
    }

    @Override
    protected void startAcquisition() {
        super.startAcquisition();
        getComponent().getBtnPercent().setEnabled(true);
    }

    @Override
    protected void stopAcquisition() {
        // Disables the gain-adjust button whenever acquisition stops, including during exit and
        // law computation.
        super.stopAcquisition();
        getComponent().getBtnPercent().setEnabled(false);
    }

    @Override
    protected boolean checkConfiguration() {
        BalayageNode<?> balayageNode = getCalibrationBalayageNode().getBalayageNode();
        return checkConfiguration(balayageNode);
    }

    /**
     * Returns false when the local gain validator fails; otherwise the result is true exactly when
     * the sweep node holds settings (reglages).
     */
    private boolean checkConfiguration(BalayageNode<?> balayageNode) {
        if (!getLocalSettingsValidatorNode().getValue()) {
            return false;
        }

        boolean status;
        if (balayageNode.getReglagesNode().getValue() != null) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_PosBalATFM;
    }

    @Override
    protected void createScans() {
        final IActivity activity = this;
        final IV3DImpactContext context = new V3DImpactBalayageContext(activity, getGlobalContext(), getAcquisitionRunningNode(), getProfileEnableNode());
        view3D = new ViewScan3DContainer(context, activity, new Camera3D());
        // The container starts with a default Camera3D, which is replaced at once by the camera
        // fitted to the part and the rays.
        view3D.getCameraNode().setValue(createCamera3D());
        // Create view
        int salvoIndex = getGlobalContext().getCurrentRafaleIndexProperty().getValue();

        // The inspection scan uses getViewContext(); the profile scan and curve share
        // getViewContextProfile().
        scan = new ATFMScan3DViewEssentials(getViewContext(), getModelImpact(), getFrameReaderManager(), activity, context, salvoIndex).createView();
        scanProfil = new ATFMProfilScan3DViewEssentials(getViewContextProfile(), getModelImpact(), getFrameReaderManager(), activity, context, salvoIndex).createView();
        curveProfil = new ATFMProfilCurve3DViewEssentials(getViewContextProfile(), getModelImpact(), getFrameReaderManager(), activity, context, salvoIndex).createView();

        // Registers the three views with the parent, so clearViews in deleteScans has a matching
        // set to clear.
        setViews(scan, scanProfil, curveProfil);
        // Affichage de la 3D
        getComponent().getFormulaireImage3D().setScanView(view3D, getIdFromView(view3D), null);

        // Activated only once the container is installed in the form.
        view3D.setActive(true);
        // Applies profile visibility at once, since the views did not exist when the listener last
        // ran.
        getProfilVisibilityListener().update(this);
        // Called for its side effect: creates the camera trigger and its dependencies if this has
        // not happened yet.
        getCameraTrigger();
    }

    /**
     * Builds a camera centred on the scan from the part, salvo, positioning, orientation and the
     * rays of the sweep. The depth limit passed to RaysStateInfo is start plus range, for example
     * 10 + 40 = 50.
     */
    private Camera3D createCamera3D() {
        PieceParametrique piece = getPieceParametriqueNode().getValue();
        Rafale rafale = getCurrentRafaleNode().getValue();
        TransducerPositionning transducerPositionning = getCurrentRafaleTransducerPositionningNode().getValue();

        EnumOrientation orientation = getRafalesNode().getOrientationNode().getValue();
        // Assumes the salvo's calib tirs is a CalibrationBalayage; any other type throws
        // ClassCastException.
        Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
        // The skip count and reflection display mode come from the acquisition layout settings.
        int nbSkips = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
        EnumReflexionDisplay enumReflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getEnumReflexionDisplayNode().getValue();

        ImpactTools.Trajets3DReflexionSettings trajets3DReflexionSettings = ImpactTools.getTrajets3DReflexionSettings(enumReflexionDisplay, nbSkips, rafale, piece);
        // The focal-point flag is true only when the sweep has focal points and none of them is at
        // infinity.
        IRaysStateInfo raysInfo = new RaysStateInfo(balayage.getRaypaths(), trajets3DReflexionSettings.getNbSKips(), balayage.getFocalPoints(),
                !ImpactTools.hasFocalPointInfinity(balayage) && !balayage.getFocalPoints().isEmpty(), true, trajets3DReflexionSettings.isMirror(),
                rafale.getCalibTirs().getDepart() + rafale.getCalibTirs().getProfondeur());

        return ImpactCameraTools.createScanFocusedCamera(piece, rafale, orientation, transducerPositionning, 0, 0, 0.8, raysInfo, 1, 1);
    }

    @Override
    protected void createEmptyScans() {

        createScans();
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        return view3D == null;
    }

    @Override
    protected void entryRoutine() {

        state = null;
        super.entryRoutine();

        // Profile display is switched on at each entry; it is the node owned by the UiATFMPr
        // presenter.
        getProfileEnableNode().setValue(Boolean.TRUE);

        getIsModifiedSupportNode().reset();

        // Clears the four is-modified flags of the sweep node, so changes are tracked from this
        // entry on.
        resetAllIsModifiedNodes();

        updateAssistantName();

        // Recorded for onCalbrationBalayageEnvelopeOff, which restores this form.
        signalFormEntryState = getCurrentRafaleNode().getEnumSignalFormNode().getValue();
        getComponent().getBtnPercent().setVisible(true);
    }

    /**
     * Deletion of scans.
     */
    private void deleteScans() {
        // get controller
        IAcquisitionController appController = getAppController();
        getComponent().getFormulaireImage3D().uninstall();

        if (view3D != null) {

            // pushTaskAndWait blocks until the view manager has dropped the view, so
            // releaseResources does not free something still in use.
            appController.pushTaskAndWait(GraphicTaskFactory.removeView(appController.getViewManager(), scan));
            scan.releaseResources();
            scan = null;

            appController.pushTaskAndWait(GraphicTaskFactory.removeView(appController.getViewManager(), scanProfil));
            scanProfil.releaseResources();
            scanProfil = null;

            appController.pushTaskAndWait(GraphicTaskFactory.removeView(appController.getViewManager(), curveProfil));
            curveProfil.releaseResources();
            curveProfil = null;

            view3D.releaseResources();
            view3D = null;
        }
        if (viewContext != null) {
            ((ADataNode) viewContext.getSourceNode()).close();
            viewContext = null;
        }

        // Clears the views registered by setViews in createScans.
        clearViews();
    }

    @Override
    public void install() {
        super.install();

        // Gives the 3D form the current salvo node before the synchros that read from it are set
        // up.
        getComponent().getFormulaireImage3D().setRafaleNode(getCurrentRafaleNode());

        initIsModifiedNode();
        addAction("Settings_ATFMSettings_Compute", getComponent().getBtnCalcLois());

        addAction("Settings_ATFMSweepCalibration_Cancel", getComponent().getBtnCancel());
        addAction("Settings_ATFMSweepCalibration_Validate", getComponent().getBtnOk());
        addAction("Settings_ATFMSettings_Adjust", getComponent().getBtnPercent());

        addAction("Settings_ATFMSettings_EnvelopeOn", getComponent().getBtnEnvelopeOn());
        addAction("Settings_ATFMSettings_EnvelopeOff", getComponent().getBtnEnvelopeOff());

        addSynchro(getEnableComputeButtonNode().createUniSynchro(getComponent().getBtnCalcLois(), "todo"));
        addSynchro(getEnableComputeButtonNode().createUniSynchro(getComponent().getBtnCalcLois(), "enabled"));

        initBtnValiderSynchro();

        addActivityUpdate(getProfilVisibilityListener());
        // Applies visibility now, in case no relevant node changes before the first scan.
        getProfilVisibilityListener().update(this);

        addSynchro(getZoneProfileStepNode().createUniSynchro(getComponent().getUiATFM().getLblZoneProfileStepInfo(), "localizedString"));
        addSynchro(getZoneInspectionStepNode().createUniSynchro(getComponent().getUiATFM().getLblInspectionStepInfo(), "localizedString"));

        // Maps the signal form to the envelope button's boolean: ENVELOPE gives true, a null or
        // any other form gives false.
        addSynchro(getEnumSignalFormNode().createUniSynchro(getComponent().getBtnEnvelope(), "selectedItem",
                new AForwardConverterWithNullSource<EnumSignalForm, Boolean>() {

                    @Override
                    public Boolean getValueIfSourceNull() {
                        return false;
                    }

                    @Override
                    public Boolean convertForward(EnumSignalForm signalForm) {
                        if (signalForm == EnumSignalForm.ENVELOPE) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }));

        addActivityUpdate(getFtpInfoInspectionTrigger());
        // The immediate update(null) computes the inspection FtpInfo on install, without waiting
        // for a dependency change.
        getFtpInfoInspectionTrigger().update(null);

        addActivityUpdate(getFtpInfoProfileTrigger());
        // Same for the profile FtpInfo; the step labels and createDataAccessorProvider read it.
        getFtpInfoProfileTrigger().update(null);

        // The camera trigger gets no immediate update; createScans already sets a fresh camera.
        addActivityUpdate(getCameraTrigger());

        // This step hides the delay and depth fields and shows the three gain fields, using
        // constant nodes.
        addSynchro(NodeFactory.getInstance().getFalseConstNode()
                .createUniSynchro(getComponent(), "delayVisibility"));
        addSynchro(NodeFactory.getInstance().getFalseConstNode()
                .createUniSynchro(getComponent(), "depthVisibility"));
        addSynchro(NodeFactory.getInstance().getTrueConstNode()
                .createUniSynchro(getComponent(), "gainRefVisibility"));
        getComponent().getGainRefParameters().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_COMMON));

        addSynchro(NodeFactory.getInstance().getTrueConstNode()
                .createUniSynchro(getComponent(), "gainAdjVisibility"));
        getComponent().getGainAdjParameters().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_SPECIMEN));

        addSynchro(NodeFactory.getInstance().getTrueConstNode()
                .createUniSynchro(getComponent(), "gainNumVisibility"));
        getComponent().getGainNumParameter().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_PROFIL));
        // Binds the numeric gain field to the profile-zone numeric gain of the salvo that is
        // current at install time.
        addSynchro(getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                .getATFMNode().getGainNumZoneProfileNode().createSynchro(getComponent().getGainNumField(), "value"));


        // A resolution change cancels already computed ATFM laws; see createDeleteLawsATFM for
        // when it acts.
        getATFMNode().getResolutionNode().addPropertyChangeListener("value", getDeleteLawsATFM());
    }

    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    protected IRONode<Double> getSynchroEndNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Integer> getGateCountNode() {
        // No gate in this step
        return NodeFactory.getInstance().createExternalNode(0);
    }

    /**
     * A single PorteNode with no parent and no value, returned for every gate request.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

    private IRONode<Boolean> btnValiderEnableNode;

    @Override
    protected PorteNode getGateNode(int gateIndex) {
        // Empty gate node whatever the index
        return emptyGateNode;
    }

    @Override
    protected PorteNode getSynchroGateNode() {
        // Empty gate node
        return emptyGateNode;
    }

    /**
     * True only for ENVELOPE; null and every other form give false.
     */
    private boolean isEnvelopeEnable(EnumSignalForm newState) {
        return newState == EnumSignalForm.ENVELOPE;

    }

    /**
     * Applies the requested form only when it changes the button's state. For example, the button
     * shows false and EnvelopeOn asks for ENVELOPE, so true differs from false and the form is
     * applied. If the form is already ENVELOPE, the two match and the request for this topic is
     * just completed.
     */
    private void onEnvelopeBtnChange(final String topic) {


        if (getComponent().getBtnEnvelope().getSelectedItem().booleanValue() !=
                isEnvelopeEnable(getLocalSignalFormNode().getValue())) {
            getEnumSignalFormNode().setValue(getLocalSignalFormNode().getValue());
        } else {
            RequestServiceProvider.getInstance().complete(topic);
        }
    }

    /**
     * Records ENVELOPE as the requested form, then applies it through onEnvelopeBtnChange.
     */
    @EventTopicSubscriber(topic = "Settings_ATFMSettings_EnvelopeOn")
    public void onCalbrationBalayageEnvelopeOn(String topic, Object data) {
        getLocalSignalFormNode().setValue(EnumSignalForm.ENVELOPE);
        onEnvelopeBtnChange(topic);
    }

    /**
     * Turning the envelope off restores the form seen at entry. When that form was ENVELOPE, WAVE
     * is used instead, so the result is never ENVELOPE.
     */
    @EventTopicSubscriber(topic = "Settings_ATFMSettings_EnvelopeOff")
    public void onCalbrationBalayageEnvelopeOff(String topic, Object data) {
        if (signalFormEntryState != EnumSignalForm.ENVELOPE) {
            getLocalSignalFormNode().setValue(signalFormEntryState);
        } else {
            getLocalSignalFormNode().setValue(EnumSignalForm.WAVE);
        }
        onEnvelopeBtnChange(topic);
    }


    /**
     * Lazily builds the profile step label: empty while the profile FtpInfo is null, otherwise
     * pixel counts over zone width and height. It depends on width, height and FtpInfo, and is
     * registered for activity updates.
     */
    private AComputeNode<ILocalizedString> getZoneProfileStepNode() {
        if (zoneProfileStepNode == null) {
            zoneProfileStepNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getATFMNode().getZoneProfileFtpInfoNode().getValue() == null) {
                        return _E.MPTY;
                    } else {
                        return createLsStep(getATFMNode().getZoneProfileWidthNode().getValue(),
                                            getATFMNode().getZoneProfileHeightNode().getValue(),
                                            getATFMNode().getZoneProfileFtpInfoNode().getCountOfPixelXNode().getValue(),
                                            getATFMNode().getZoneProfileFtpInfoNode().getCountOfPixelYNode().getValue(),
                                            LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_STEP_ZONE_PROFILE);
                    }
                }
            };
            zoneProfileStepNode.addDependency(getATFMNode().getZoneProfileWidthNode());
            zoneProfileStepNode.addDependency(getATFMNode().getZoneProfileHeightNode());
            zoneProfileStepNode.addDependency(getATFMNode().getZoneProfileFtpInfoNode());
            addActivityUpdate(zoneProfileStepNode);
        }
        return zoneProfileStepNode;
    }

    /**
     * The step is the pixel count divided by the zone size: 200 pixels over a 50 mm width gives
     * 4.0, formatted with one decimal as "4.0 ". In inch mode, the spacing 1/step is converted
     * with MmInchConverter and inverted back. A zero size gives an infinite or NaN step, since the
     * division is done in double.
     */
    private static ILocalizedString createLsStep(double width, double height, int countOfPixelX, int countOfPixelZ, IResourcePropertyKey key) {
        double stepX = countOfPixelX / width;
        double stepY = countOfPixelZ / height;
        ILocalizedString lsUnit;
        String format;
        // Both branches use the same format; String.format uses the default locale, so the decimal
        // separator follows it.
        if (ImpactUnitTools.get().useInch()) {
            stepX = 1d / MmInchConverter.get().convertForward(1d / stepX);
            stepY = 1d / MmInchConverter.get().convertForward(1d / stepY);
            lsUnit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH);
            format = "%.1f ";
        } else {
            lsUnit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER);
            format = "%.1f ";
        }
        return createLSFCA(key,
                String.format(format, stepX), lsUnit.getValue(),
                String.format(format, stepY), lsUnit.getValue());
    }

    /**
     * Lazily built twin of getZoneProfileStepNode for the inspection zone, with its own label key.
     */
    private AComputeNode<ILocalizedString> getZoneInspectionStepNode() {
        if (zoneInspectionStepNode == null) {
            zoneInspectionStepNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getATFMNode().getZoneInspectionFtpInfoNode().getValue() == null) {
                        return _E.MPTY;
                    } else {
                        return createLsStep(getATFMNode().getZoneInspectionWidthNode().getValue(),
                                            getATFMNode().getZoneInspectionHeightNode().getValue(),
                                            getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue(),
                                            getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelYNode().getValue(),
                                            LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_STEP_ZONE_INSPECTION);
                    }
                }
            };
            zoneInspectionStepNode.addDependency(getATFMNode().getZoneInspectionWidthNode());
            zoneInspectionStepNode.addDependency(getATFMNode().getZoneInspectionHeightNode());
            zoneInspectionStepNode.addDependency(getATFMNode().getZoneInspectionFtpInfoNode());
            addActivityUpdate(zoneInspectionStepNode);
        }
        return zoneInspectionStepNode;
    }

    /**
     * Recomputes the profile FtpInfo when one of its inputs changes. Nothing runs while the ATFM
     * node is null or no firmware is selected. The ATFM firmware properties supply the TOF count
     * reference used by FTPTools.
     */
    private AMultiInvalidationTrigger getFtpInfoProfileTrigger() {
        if (ftpInfoProfileTrigger == null) {
            ftpInfoProfileTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                public boolean vetoOnInvalidation() {
                    // The veto skips invalidation while the salvo has no ATFM model, since every
                    // input below is read from it.
                    return getATFMNode().getValue() == null;
                }

                @Override
                protected void invalidated() {
                    // The firmware-selected node is a dependency, so selecting a firmware later
                    // runs this computation.
                    if (getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
                        final double water_width = getATFMNode().getZoneProfileWidthNode().getValue();
                        final double water_height = getATFMNode().getZoneProfileHeightNode().getValue();
                        final int water_interpolation_x = getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationXNode().getValue();
                        final int water_interpolation_z = getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationZNode().getValue();
                        final double distributionXZ = getATFMNode().getOptionsATFMNode().getWaterZoneNode().getDistributionXZNode().getValue();
                        final double resolution = getATFMNode().getResolutionNode().getValue();

                        IGenericFwATFMProperties atfmProperties = ACVPresenter.getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties();
                        FtpInfo zoneProfileFTPInfo = FTPTools.computeAtfmZoneProfilInfo(
                                water_width, water_height,
                                water_interpolation_x, water_interpolation_z,
                                distributionXZ, resolution,
                                atfmProperties.getATFMTofCountRef());
                        FtpInfo cur = getATFMNode().getZoneProfileFtpInfoNode().getValue();

                        // Writes only when there is no value yet or one of the four pixel or TOF
                        // counts differs, so an identical result does not fire listeners of the
                        // FtpInfo node.
                        if (cur == null ||
                                cur.getCountOfPixelX() != zoneProfileFTPInfo.getCountOfPixelX() ||
                                cur.getCountOfPixelY() != zoneProfileFTPInfo.getCountOfPixelY() ||
                                cur.getCountOfTofX() != zoneProfileFTPInfo.getCountOfTofX() ||
                                cur.getCountOfTofY() != zoneProfileFTPInfo.getCountOfTofY()) {
                            getATFMNode().getZoneProfileFtpInfoNode().setValue(zoneProfileFTPInfo);
                        }
                    }
                }

            };
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getZoneProfileWidthNode());
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getZoneProfileHeightNode());
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getResolutionNode());
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationXNode());
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationZNode());
            ftpInfoProfileTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getDistributionXZNode());
            ftpInfoProfileTrigger.addDependencies(getGlobalContext().getIsFirmwareSelectedNode());
        }
        return ftpInfoProfileTrigger;
    }

    /**
     * Recomputes the inspection FtpInfo on the same rules as the profile trigger, using the
     * material-zone options.
     */
    private AMultiInvalidationTrigger getFtpInfoInspectionTrigger() {
        if (ftpInfoInspectionTrigger == null) {
            ftpInfoInspectionTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                public boolean vetoOnInvalidation() {
                    return getATFMNode().getValue() == null;
                }

                @Override
                protected void invalidated() {
                    if (getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
                        final double material_width = getATFMNode().getZoneInspectionWidthNode().getValue();
                        final double material_height = getATFMNode().getZoneInspectionHeightNode().getValue();
                        final int material_interpolation_x = getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationXNode().getValue();
                        final int material_interpolation_z = getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationZNode().getValue();
                        final double distributionXZ = getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getDistributionXZNode().getValue();
                        final double resolution = getATFMNode().getResolutionNode().getValue();


                        IGenericFwATFMProperties atfmProperties = ACVPresenter.getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties();
                        FtpInfo zoneMaterialFTPInfo = FTPTools.computeAtfmZoneInspectionInfo(
                                material_width, material_height, material_interpolation_x, material_interpolation_z,
                                distributionXZ, resolution,
                                atfmProperties.getATFMTofCountRef());
                        FtpInfo cur = getATFMNode().getZoneInspectionFtpInfoNode().getValue();
                        // The same change-only rule as the profile trigger, applied to the
                        // inspection FtpInfo.
                        if (cur == null ||
                                cur.getCountOfPixelX() != zoneMaterialFTPInfo.getCountOfPixelX() ||
                                cur.getCountOfPixelY() != zoneMaterialFTPInfo.getCountOfPixelY() ||
                                cur.getCountOfTofX() != zoneMaterialFTPInfo.getCountOfTofX() ||
                                cur.getCountOfTofY() != zoneMaterialFTPInfo.getCountOfTofY()) {
                            getATFMNode().getZoneInspectionFtpInfoNode().setValue(zoneMaterialFTPInfo);
                        }
                    }
                }

            };
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getZoneInspectionWidthNode());
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getZoneInspectionHeightNode());
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getResolutionNode());
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationXNode());
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationZNode());
            ftpInfoInspectionTrigger.addDependencies(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getDistributionXZNode());
            ftpInfoInspectionTrigger.addDependencies(getGlobalContext().getIsFirmwareSelectedNode());
        }
        return ftpInfoInspectionTrigger;
    }

    /**
     * Sets the profile view visibility: the profile scan shows when the profile is enabled, and
     * the curve only when the profile is also set to display. Either view may be null, and the
     * listener is attached to both source nodes on creation.
     */
    private PresenterPropertyChangeListener getProfilVisibilityListener() {
        if (profilVisibilityListener == null) {
            profilVisibilityListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    boolean profileVisible = getATFMNode().getDisplayImageZoneProfileNode().getValue();
                    boolean profileEnable = getProfileEnableNode().getValue();

                    if (scanProfil != null) {
                        V3DStandardProperties standardProperties = scanProfil.getV3DViewObject().getProperties();
                        standardProperties.setVisible(profileEnable);
                    }
                    if (curveProfil != null) {
                        V3DLineProperty lineProperties = curveProfil.getV3DViewObject().getProperties();
                        lineProperties.setVisible(profileEnable && profileVisible);
                    }
                }

                @Override
                protected void entryRoutine() {
                    // On activity entry the routine runs with a null event, so the visibilities
                    // are reapplied without any change.
                    propertyChangeRoutine(null);
                }
            };
            getATFMNode().getDisplayImageZoneProfileNode().addPropertyChangeListener("value", profilVisibilityListener);
            getProfileEnableNode().addPropertyChangeListener("value", profilVisibilityListener);
        }
        return profilVisibilityListener;
    }

    /**
     * The OK button is enabled only when the local validator holds, no law computation is
     * InProgress and the sweep's laws are valid. The instance initializer registers the node for
     * activity updates and sets its dependencies.
     */
    private void initBtnValiderSynchro() {
        btnValiderEnableNode = new AComputeNode<Boolean>(Boolean.class, this) {
            {
                UiCalibrationBalayageATFMPr.this.addActivityUpdate(this);
                addDependency(getLocalValidatorNode());
                addDependency(getLawsComputationInProgressNode());
                addDependency(getBalayageNode().getLawsValidityNode());
            }

            @Override
            protected Boolean computePropertyValue() {
                // A Fail or finished status does not block the button by itself; only InProgress
                // does, together with the laws-validity flag.
                boolean computed = getBalayageNode().getLawsValidityNode().getValue();
                return getLocalValidatorNode().getValue().booleanValue()
                        && (getLawsComputationInProgressNode().getValue() != ServicesCivaModel.ResultStatus.InProgress)
                        && computed;
            }
        };
        addSynchro(btnValiderEnableNode.createUniSynchro(getComponent().getBtnOk(), "enabled"));
        addSynchro(btnValiderEnableNode.createUniSynchro(getComponent().getBtnOk(), "todo"));

    }

    /**
     * The profile-enable node belongs to the UiATFMPr presenter, so this step and that one share
     * the same state.
     */
    private INode<Boolean> getProfileEnableNode() {
        return ACVPresenter.getPresenter(UiATFMPr.class).getProfileEnableNode();
    }

    private void initIsModifiedNode() {
        // Marks the sweep settings as modified whenever its settings node changes.
        linkIsModifiedNode(getBalayageNode().getReglagesIsModifiedNode(), getBalayageNode().getReglagesNode());

    }

    /**
     * Registers a listener that sets isModifiedNode to TRUE on any "value" change of
     * nodeMonitored. The flag is then set to FALSE, so the step starts unmodified.
     */
    private void linkIsModifiedNode(final INode<Boolean> isModifiedNode, final INode<?> nodeMonitored) {
        PropertyChangeListener pcl = new PresenterPropertyChangeListener(this) {
            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent arg0) {
                isModifiedNode.setValue(Boolean.TRUE);
            }
        };
        nodeMonitoredPCLMap.put(nodeMonitored, pcl);
        nodeMonitored.addPropertyChangeListener("value", pcl);
        isModifiedNode.setValue(Boolean.FALSE);
    }

    /**
     * Clears the native path, UT rays model, settings and profile modified flags of the sweep
     * node.
     */
    private void resetAllIsModifiedNodes() {
        getBalayageNode().getNativeTrajetIsModifiedNode().setValue(Boolean.FALSE);
        getBalayageNode().getRaysUTModelIsModifiedNode().setValue(Boolean.FALSE);
        getBalayageNode().getReglagesIsModifiedNode().setValue(Boolean.FALSE);
        getBalayageNode().getProfilIsModifiedNode().setValue(Boolean.FALSE);
    }

    /**
     * Status of the law computation in the model services; InProgress blocks validation and
     * cancels settings rebuilds.
     */
    private INode<ServicesCivaModel.ResultStatus> getLawsComputationInProgressNode() {
        return getModelImpact().getServicesCiva().getLawsComputationStatusNode();
    }


    public Transducer getTransducer() {
        return getGlobalContext().getCurrentTransducerNode().getValue();
    }

    @Override
    public Gain getGain() {
        return getCalibrationBalayageNode().getGainNode().getValue();
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        GainNode gainNode = getCalibrationBalayageNode().getGainNode();
        return Arrays.asList(new IRONode<?>[]{gainNode, gainNode.getGainAnaElementaireNode(),
                gainNode.getGainNumSommeNode()});
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        BalayageNode<?> balayageNode = getCalibrationBalayageNode().getBalayageNode();
        return Arrays.asList(new IRONode<?>[]{
                balayageNode.getReglagesNode(),
                getCalibrationBalayageNode().getDepartNode(),
                getCalibrationBalayageNode().getProfondeurNode(), balayageNode.getRaypathsNode(),
                getLawsComputationInProgressNode(),
                getATFMNode().getGainNumZoneProfileNode(),
                getProfileEnableNode(),
                getEnumSignalFormNode()
        });
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_cancel() {
        return getLawsComputationInProgressNode().getValue() == ServicesCivaModel.ResultStatus.InProgress || state != null;
    }

    @Override
    protected void onSettingsTriggerInvalidation_stopAcquisition() {
        stopAcquisition();
        if (view3D != null) {
            view3D.removeView(scan);
            view3D.removeView(scanProfil);
            view3D.removeView(curveProfil);
        }
    }

    @Override
    protected void onSettingsTriggerInvalidation_startAcquisition() {
        if (view3D != null) {
            view3D.addView(scan);
            view3D.addView(scanProfil);
            view3D.addView(curveProfil);
        }
        startAcquisition();
    }

    @Override
    protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode) {

        if (getFrameImpact().isProcessing()) {
            getFrameImpact().exitProcessingMode();

            if (getLawsComputationInProgressNode().getValue() == ServicesCivaModel.ResultStatus.Fail) {
                getFrameImpact().putPanel(getComponent().createComputeErrorFTPMsgPopup(false));
            }
        }
        if (!acquisitionMode) {

            requestV3DRepaint();
        }
    }

    /**
     * Queues the repaint on the Swing event thread. view3D is read when the task runs, since
     * deleteScans may have cleared it after scheduling. Every Throwable is swallowed.
     */
    private void requestV3DRepaint() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    IView v3d = view3D;
                    if (v3d != null) {
                        v3d.requestRepaint();
                    }
                } catch (Throwable t) {
                    // Don't do anything
                }
            }
        });
    }

    @Override
    protected void preInitModel() {
        if (getATFMNode().getValue() == null) {
            getATFMNode().setValue(getFacade().getFactoryModel().createATFM());
        }
        UiCalibrationBalayagePr.adjustTransducerPositionning(this.getCurrentRafaleTransducerPositionningNode(),
                this.getGeometrieNode(), this.getRafalesNode().getOrientationNode());
    }


    /**
     * View context of the inspection scan.
     */
    private IIbstViewContextImpact getViewContext() {
        if (viewContext == null) {
            viewContext = new IbstViewContextImpactChildPreferences(
                    new IbstViewContextImpactChildGain(
                            new IbstViewContextImpact(
                                    new SrcNodeFTPFactory(getModelImpact(), this.getResetScansNode(), true, AtfmInspectionInfoProvider.get())
                            ),
                            NodeFactory.getInstance().getZeroConstNode()
                    )
            );
        }

        return viewContext;
    }

    /**
     * Same layering as getViewContext, with the profile info provider; it is shared by the profile
     * scan and the curve.
     */
    private IIbstViewContextImpact getViewContextProfile() {
        if (viewContextProfile == null) {
            viewContextProfile = new IbstViewContextImpactChildPreferences(
                    new IbstViewContextImpactChildGain(
                            new IbstViewContextImpact(
                                    new SrcNodeFTPFactory(getModelImpact(), this.getResetScansNode(), true, AtfmProfilInfoProvider.get())
                            ),
                            NodeFactory.getInstance().getZeroConstNode()
                    )
            );
        }

        return viewContextProfile;
    }

    /**
     * Lazily builds the compute-button enable node: true when the ATFM validator holds and the
     * laws are not yet valid. For example, valid settings with valid laws give false.
     */
    private AComputeNode<Boolean> getEnableComputeButtonNode() {
        if (enableComputeButtonNode == null) {
            enableComputeButtonNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    boolean atfmValidity = UiATFMPr.getValidatorNode().getValue();
                    boolean computed = getBalayageNode().getLawsValidityNode().getValue();
                    return atfmValidity && !computed;
                }
            };

            enableComputeButtonNode.addDependency(UiATFMPr.getValidatorNode());
            enableComputeButtonNode.addDependency(getBalayageNode().getLawsValidityNode());
            // The ATFM, raypaths and settings nodes are dependencies, though the compute does not
            // read them, so any change to them causes a recompute.
            enableComputeButtonNode.addDependency(getBalayageNode().getATFMNode());
            enableComputeButtonNode.addDependency(getBalayageNode().getRaypathsNode());
            enableComputeButtonNode.addDependency(getBalayageNode().getReglagesNode());
            addActivityUpdate(enableComputeButtonNode);
        }
        return enableComputeButtonNode;
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        getCalibrationBalayageNode().discard();
        getCurrentRafaleTransducerPositionningNode().discard();
        getEnumSignalFormNode().discard();
    }
	
	//-------------------------------------------------
	// Override
	//-------------------------------------------------

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        return new SettingsGeneratorDataProducerATFM(getProfileEnableNode());
    }

    @Override
    protected DataAccessorProvider createDataAccessorProvider(final IFullSettingsData fullSettingsGeneratorData, final IImmutableModelImpact[] models) {

        DataAccessorProvider.Builder dataAccessorBuilder = new DataAccessorProvider.Builder();
        IImmutableModelImpact modelStatic = models[0];
        FtpInfo ftpiProfil = modelStatic.getATFM().getZoneProfileFtpInfo();
        FtpInfo ftpiInspection = modelStatic.getATFM().getZoneInspectionFtpInfo();
        ATFMDataAccessor atfmDataAccessor = new ATFMDataAccessor();
        atfmDataAccessor.addGrid(0,
                new ATFMData(ftpiProfil.getCountOfPixelX(), ftpiProfil.getCountOfPixelY(), ftpiInspection.getCountOfPixelX(), ftpiInspection.getCountOfPixelY()));
        dataAccessorBuilder.setAtfmDataAccessor(atfmDataAccessor);

        StatisticDataAccessor statisticDataAccessor = new StatisticDataAccessor();
        statisticDataAccessor.addDataStatisticData(0, ModelConstants.ATFM_SPECIMEN_GATE_ID, new DataStatisticData());
        statisticDataAccessor.addDataStatisticData(0, ModelConstants.ATFM_PROFIL_GATE_ID, new DataStatisticData());
        dataAccessorBuilder.setStatisticDataAccessor(statisticDataAccessor);

        int coderCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
        dataAccessorBuilder.setEncoderAccessor(new EncodersAccessor(coderCount));

        return dataAccessorBuilder.build();
    }


    @EventTopicSubscriber(topic = "Settings_ATFMSettings_Adjust")
    public void onCalibrationBalayageATFMAdjustGain(String topic, Object data) {
        try {
            adjustGain();
        } catch (TimeoutException e) {
            LogSettings.printLn(e.getMessage());
        }
    }


    /**
     * Takes one snapshot of profile and inspection data into one-slot arrays filled by the graphic
     * task, and takes the maximum of each (0 when absent). It recomputes the total gain for the
     * threshold preference, removes the analog part and clamps each numeric gain to [-80, 80].
     */
    private void adjustGain() throws TimeoutException {

        final float[][] dataProfile = new float[1][];
        final float[][] dataInspection = new float[1][];

        // Blocks until the graphic task has filled the two arrays, and throws TimeoutException if
        // it does not finish.
        getAppController().pushTaskAndWait(GraphicTaskFactory.getATFMDataSnapShot(getFrameReaderManager(), dataProfile, dataInspection));

        float iMaxProfile = 0.0f;
        if (dataProfile[0] != null) {
            iMaxProfile = TDS.getMaxOnHFData(dataProfile[0]);
        }

        float iMaxMateriau = 0.0f;
        if (dataInspection[0] != null) {
            iMaxMateriau = TDS.getMaxOnHFData(dataInspection[0]);
        }

        double gainAna = getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().getValue();
        double gainGeneral;
        double newGainGeneral;

        // The profile total is the analog gain plus the profile-zone numeric gain; the preference
        // threshold is a percentage, so 80 becomes 0.8.
        gainGeneral = gainAna + getATFMNode().getGainNumZoneProfileNode().getValue();
        newGainGeneral = GainUtils.computeGain(gainGeneral,
                DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() / 100d,
                iMaxProfile, getModelImpact(), true);
        newGainGeneral -= gainAna;

        double gainNumProfile;

        // Clamp example: analog 20 and a computed total of 110 give 90, which is stored as 80.
        if (newGainGeneral < -80.0) {
            gainNumProfile = -80.0;
        } else if (newGainGeneral > 80.0) {
            gainNumProfile = 80.0;
        } else {
            gainNumProfile = newGainGeneral;
        }

        // The inspection total uses the numeric sum gain rather than the profile gain, together
        // with the maximum from the inspection data.
        gainGeneral = gainAna + getCalibrationBalayageNode().getGainNode().getGainNumSommeNode().getValue();

        newGainGeneral = GainUtils.computeGain(gainGeneral,
                DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() / 100d,
                iMaxMateriau, getModelImpact(), true);
        newGainGeneral -= gainAna;

        double gainNumMateriau;

        if (newGainGeneral < -80.0) {
            gainNumMateriau = -80.0;
        } else if (newGainGeneral > 80.0) {
            gainNumMateriau = 80.0;
        } else {
            gainNumMateriau = newGainGeneral;
        }

        // The analog gain is written back unchanged; only the numeric parts move, and the
        // adjustment part is reset to 0.
        getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().setValue(gainAna);
        getCalibrationBalayageNode().getGainNode().getGainNumSommeNode().setValue(gainNumMateriau);
        getCalibrationBalayageNode().getGainNode().getGainNumAjustementNode().setValue(0.0);
        getATFMNode().getGainNumZoneProfileNode().setValue(gainNumProfile);


        // Logs the maxima and the resulting gains for the settings log.
        final StringBuilder sb = new StringBuilder();
        sb.append("Adjust gain:");
        sb.append(" iMaxMateriau=");
        sb.append(iMaxMateriau);
        sb.append(" iMaxProfile=");
        sb.append(iMaxProfile);
        sb.append(" gainAna=");
        sb.append(getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().getValue());
        sb.append(" gainNum=");
        sb.append(getCalibrationBalayageNode().getGainNode().getGainNumSommeNode().getValue());
        sb.append(" gainNumProfile=");
        sb.append(gainNumProfile);

        LogSettings.printLn(sb.toString());
    }


    @Override
    protected GainNode getGainNode() {
        return getCalibrationBalayageNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        return getCalibrationBalayageNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getCalibrationBalayageNode().getProfondeurNode();
    }

    private AMultiInvalidationTrigger getCameraTrigger() {
        // Rebuilds the camera on changes to the zone geometry, start, range, offset, orientation
        // or inspection face. It does so only while a container exists and camera auto reset is
        // on.
        if (cameraTrigger == null) {
            cameraTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    boolean cameraAutoReset = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().
                            getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
                    if (view3D != null && cameraAutoReset) {
                        view3D.getCameraNode().setValue(createCamera3D());
                    }
                }
            };
            // Dependencies are taken from the salvo that is current when the trigger is first
            // built.
            ATFMNode atfmNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
            cameraTrigger.addDependencies(atfmNode.getZoneProfileXOffsetNode());
            cameraTrigger.addDependencies(atfmNode.getZoneProfileDepthNode());
            cameraTrigger.addDependencies(atfmNode.getZoneProfileWidthNode());
            cameraTrigger.addDependencies(atfmNode.getZoneProfileHeightNode());

            cameraTrigger.addDependencies(atfmNode.getZoneInspectionXOffsetNode());
            cameraTrigger.addDependencies(atfmNode.getZoneInspectionDepthNode());
            cameraTrigger.addDependencies(atfmNode.getZoneInspectionWidthNode());
            cameraTrigger.addDependencies(atfmNode.getZoneInspectionHeightNode());

            cameraTrigger.addDependencies(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getDepartNode());
            cameraTrigger.addDependencies(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode());

            cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getOffsetNode());
            cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getOrientationNode());
            cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getEnumInspectionFaceNode());
        }
        return cameraTrigger;
    }


    @Override
    public IView getViewFromId(String idView) {
        switch (idView) {
            case "view3D":
                return view3D;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getIdFromView(IView view) {
        if (view == view3D) {
            return "view3D";
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_BALAYAGE_ATFM;
    }


    /**
     * Created once on first use as an external node with no initial value.
     */
    private INode<EnumSignalForm> getLocalSignalFormNode() {
        if (localSignalFormNode == null) {
            localSignalFormNode = NodeFactory.getInstance().createExternalNode(EnumSignalForm.class);
        }
        return localSignalFormNode;
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    /**
     * Returns a listener that cancels ATFM laws on a change. It acts only when the old value is
     * non-null, so a first assignment is ignored, when the ATFM node has a value and when its laws
     * are valid. It cancels the laws of the salvo that is current at event time.
     */
    public static PresenterPropertyChangeListener createDeleteLawsATFM(final CalibrationBalayageNode calibrationBalayageNode, final IGlobalContext context, final IActivity activity) {
        return new PresenterPropertyChangeListener(activity) {
            final ATFMNode atfmNode = calibrationBalayageNode.getBalayageNode().getATFMNode();

            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                if (evt.getOldValue() != null &&
                        atfmNode.getValue() != null &&
                        atfmNode.getLawsValidityNode().getValue()) {
                    CancelProcedures.cancelATFMLaws(getCurrentRafaleNode());
                }
            }
        };
    }

    private PresenterPropertyChangeListener deleteLawsATFM;

    /**
     * Built once and reused on later calls.
     */
    private PresenterPropertyChangeListener getDeleteLawsATFM() {
        if (deleteLawsATFM == null) {
            deleteLawsATFM = createDeleteLawsATFM(getCalibrationBalayageNode(), getGlobalContext(), this);
        }
        return deleteLawsATFM;
    }

    /**
     * @return the view3D
     */
    public IImpactViewVTK3D getView3D() {
        // Returns null before createScans and after deleteScans.
        return view3D;
    }


}
