/*
 * Runs the conventional TOFD calibration step by tying the step's Swing component to the
 * calibration node of the current salvo and reacting to the Settings_TOFDSettings_* button topics.
 * It builds an A-scan, a B-scan and a 3D view, and adds two peak views to the A-scan over the
 * lateral and backwall gates. On entry it sets or reads the PCS, saves start, depth and gate
 * ranges for Reset, and copies the model thickness into a local thickness node. Calibration reads
 * the two peak times, solves the delay (and the PCS in BOTH mode), then writes start, depth and
 * the calibrated flag. Lazily built validator nodes, several static and shared, gate the buttons,
 * and leaving discards pending edits and tears the views down.
 */
package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.ExistenceNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.NumberValidatorNode;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.ValidityNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiCalibrationTofdConv;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.acq.DScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateCalibTofdConf;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.PanneauEtapeScanPr;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MinDigitDepthNode;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.TofdCalibrationTools;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.visudck.us.ibst.ui.serv.ICritereCumulService;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * The second type argument is the full settings data; createDataProducer returns a
 * SettingsGeneratorDataProducerGeneric, and the base class drives acquisition through the
 * overridden hooks below.
 */
public class UiCalibrationTofdConvPr extends PanneauEtapeScanPr<UiCalibrationTofdConv, IFullSettingsData> {
    /**
     * Shared by the two gate summary nodes to build the localized detection and threshold labels.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Set in createScans and cleared in deleteScans; getViewFromId and getIdFromView match it by
     * reference under the id "AScanTofd".
     */
    private IView viewAscanTofd;
    private IView viewBscanTofd;
    /**
     * The 3D view has no acquisition data of its own; computePENativeTrajet and the camera trigger
     * check it for null before touching the model.
     */
    private IImpactViewVTK3D view3d;
    /**
     * Peak view on the lateral peak gate. Its peak result supplies the lateral time read by the
     * calibration action, and the gate context feeds its peak node to the gate graphics.
     */
    private IViewPeakResult viewMaxCrossLateralWave;
    private IViewPeakResult viewMaxCrossBackwallWave;
    /**
     * Built on first use by getViewContext and set to null in deleteScans, so each createScans
     * after a leave works on a new context.
     */
    private IIbstViewContextImpact viewContext;
    private AComputeNode<Double> raysIntersectionNode;
    private AComputeNode<Double> refractionAngleNode;
    private AComputeNode<ILocalizedString> gateLatLabelResumeNode;
    private AComputeNode<ILocalizedString> gateBackLabelResumeNode;
    private AComputeNode<Boolean> btnCalibrationEnabledNode;
    /**
     * Listens to the unit selector and writes the chosen unit back into the calibration node;
     * created once and attached in install.
     */
    private PropertyChangeListener tofdUnitPCL;
    /**
     * PCS captured in entryRoutine, either as the computed default or as the model value. Cancel
     * always writes it back, and Reset writes it back only in BOTH mode.
     */
    private double pcsResetValue;
    /**
     * Gate snapshot taken by saveValue with deepClone; Reset copies only its range start and end
     * back into the lateral gate.
     */
    private Porte lateralResetValue;
    private Porte backwallResetValue;
    /**
     * Final, so it survives deleteScans; each peak view rebuilt by addROIToAscan reuses it, and
     * the calibration button keeps depending on its validity node.
     */
    private final PeakResult lateralPeakResult = new PeakResult();
    private final PeakResult backwallPeakResult = new PeakResult();
    /**
     * The four validator fields below are static, so every presenter instance shares the first
     * built chain and the calibration nodes it captured at that time.
     */
    private static IMultiValidatorNode validatorNode;
    private static IMultiValidatorNode localSettingsValidatorNode;
    private static IMultiValidatorNode localGateSettingsValidatorNode;
    private static IMultiValidatorNode localValidatorNode;
    private AComputeNode<UiCalibrationTofdConv.EThickness> eThicknessNode;
    /**
     * Start and depth saved by saveValue and written back by Reset; calibration overwrites them
     * through saveValue, moving the reset point.
     */
    private double startValue;
    private double rangeValue;
    /**
     * Created once per presenter around the cursor node manager and kept across leaves;
     * leaveRoutine only uninstalls it.
     */
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;
    private INode<Boolean> paletteShowedNode;
    /**
     * Recomputes the probe path; created by createScans through its getter and never set back to
     * null.
     */
    private AMultiInvalidationTrigger trajet3DTrigger;
    private AMultiInvalidationTrigger cameraTrigger;
    private AComputeNode<Boolean> visibilityBackwallNode;
    private AComputeNode<Boolean> visibilityLateralNode;
    /**
     * Package-visible, built lazily from the view context units. leaveRoutine clears the time
     * formatter but keeps this one.
     */
    IUnitFormatter ampUnitFormatter;
    IUnitFormatter tofUnitFormatter;
    /**
     * Instance PCS validator tied to this presenter's activity, used by the local PCS field; the
     * static chains build their own copies with TrueActivity.
     */
    private NumberValidatorNode<Double> pcsValidatorNode;

    /**
     * Constructs the presenter of the given view, with access to the given global context.
     *
     * @param context the global context.
     * @param view    the view.
     */
    public UiCalibrationTofdConvPr(IGlobalContext context, UiCalibrationTofdConv view) {
        super(context, view);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Instructions")
    public void onCalibrationTofdConvInstructions(String topic, Object data) {
        // The popup is the same component instance each time, so the close handler can remove
        // exactly what is put here.
        getFrameImpact().putPanel(getComponent().getPopupInstructions());
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_InstructionsPopup_Close")
    public void onCalibrationTofdConvInstructionsClose(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPopupInstructions());
    }

    /**
     * Rolls the TOFD calibration node back to its state before editing.
     */
    private void undo() {
        // Only the calibration node is rolled back; the piece and PCS are restored separately by
        // the Cancel handler.
        getCalibTofdConvNode().undo();
    }

    /**
     * Leaves the step. On cancel, listening is switched off before the native path is recomputed
     * and the node is rolled back, so the rollback does not fire presenter reactions. The
     * calibration summary is shown in both cases.
     */
    private void exitPresenter(APresenter.PresenterExitState state) {
        if (state == APresenter.PresenterExitState.CANCEL) {
            setListening(false);
            // The path request is issued while the edited values are still in place; it does
            // nothing when the 3D view has not been built.
            computePENativeTrajet();
            undo();
        } else {
            // Writes gain, delay and depth into the model, may cancel the TCG amplitude
            // calibration, then marks the step VALIDE.
            valider();
        }
        // Runs after either branch, so the wizard always returns to the calibration summary.
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Modify_Thickness_No")
    public void onCalibrationTofdConvModifyThicknessNo(String topic, Object data) {
        // The popup is removed before leaving so it is not left on the frame; No then leaves
        // through the CANCEL branch of exitPresenter.
        getFrameImpact().removePanel(getComponent().getModifyThicknessPopup());
        exitPresenter(APresenter.PresenterExitState.CANCEL);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Modify_Thickness_Yes")
    public void onCalibrationTofdConvModifyThicknessYes(String topic, Object data) {
        // The thickness edited locally is copied into whichever geometry thickness is active. The
        // laws are then recomputed before validating, so every salvo uses the new thickness.
        getThicknessMultiNode().setValue(getLocalThicknessNode().getValue());
        getFrameImpact().removePanel(getComponent().getModifyThicknessPopup());
        // Laws are requested before exitPresenter so that valider and the summary follow the
        // recomputation request.
        recomputeLaws();
        exitPresenter(APresenter.PresenterExitState.VALIDATE);
    }

    /**
     * Recomputes laws and paths for every salvo that has scan settings. Processing mode is entered
     * only if at least one computation was started, and it is left from a task queued on the
     * computing thread, so it ends after the queued computations.
     */
    private void recomputeLaws() {
        boolean computing = false;
        // The salvo list is read from the global calibration node, so every salvo is visited, not
        // only the current one.
        final ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
        for (int i = 0; i < rafaleNodeList.size(); i++) {
            // The loop index doubles as the model index for the Calibration_PosBal mode, so list
            // order and model order must match.
            final RafaleNode rafaleNode = (RafaleNode) rafaleNodeList.getNodeAt(Rafale.class, i);
            final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            // Balayage
            if (balayageNode.getReglagesNode().getValue() != null) {
                // Recompute
                getApplication().getModelImpact(ModelMode.Calibration_PosBal, i).getServicesCiva().calculerLoisEtTrajet();
                computing = true;
            }
        }
        if (computing) {
            // computing thread
            getFrameImpact().enterProcessingMode();
            // The task does no work of its own; it only hops back to Swing to leave processing
            // mode once the computing thread reaches it.
            ServicesCivaModel.getComputingThread().submit(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Processing mode is left on the Swing thread and the worker waits for
                        // this. Any failure is rethrown unchecked on the worker.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                getFrameImpact().exitProcessingMode();
                            }
                        });
                    } catch (InterruptedException | InvocationTargetException ex) {
                        throw new RuntimeException(ex);
                    }

                }

            });
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Validate")
    public void onCalibrationTOFDValider(String topic, Object data) {
        // A changed thickness must be confirmed in the popup first. The request is marked complete
        // here because validation goes on in the Yes or No handlers.
        if (!getLocalThicknessNode().getValue().equals(getThicknessMultiNode().getValue())) {
            // Thickness has been modified
            getFrameImpact().putPanel(getComponent().getModifyThicknessPopup());
            // The request is completed here because the popup handlers run later under their own
            // topics.
            RequestService.instance().complete(topic);
        } else {
            exitPresenter(APresenter.PresenterExitState.VALIDATE);
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Cancel")
    public void onCalibrationTOFDAnnuler(String topic, Object data) {
        // Cancel restores the calibration node, the piece, and the PCS saved on entry. Listening
        // is off so that these restorations do not trigger reactions.
        setListening(false);
        // The calibration node is rolled back first, then the piece, then the PCS, all while
        // listening is off.
        undo();
        getPieceNode().undo();
        // The saved PCS goes straight into the model node, bypassing the local validated PCS node.
        getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
        //Reset summary panel
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_AscanTab")
    public void onTofdAscanEnabled(String topic, Object data) {
        // A tab switch is only allowed when the gate settings are valid and a gate data accessor
        // exists. Acquisition is stopped before the views are swapped. It is restarted, with the
        // coders reset, only when the local settings are valid.
        if (checkGateConfiguration()) {
            // Acquisition is stopped before the tab changes so no frames reach the views while
            // they are swapped.
            getControleAcquisition().stop();
            ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Ascan);
            enableViews();
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscanTofd);

            // Acquisition restarts only on valid local settings; otherwise the tab switches but
            // stays idle.
            if ((Boolean) getLocalSettingsValidatorNode().getValue()) {
                getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
                // The A-scan tab uses VISUALIZATION, the same choice startControlAcquisition makes
                // for any tab other than the B-scan.
                getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
            }
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_BscanTab")
    public void onTofdBscanEnabled(String topic, Object data) {
        // Same guard as the A-scan tab: invalid gate settings or no gate data accessor leave the
        // tab as it is.
        if (checkGateConfiguration()) {
            getControleAcquisition().stop();
            ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Bscan);
            enableViews();
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewBscanTofd);
            // remet à 0 les emplacements de la bscan
            getResetScansNode().reset();

            if ((Boolean) getLocalSettingsValidatorNode().getValue()) {
                getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
                // The B-scan tab uses VISUALIZATION_WITH_LOSSLESS, matching
                // startControlAcquisition for the B-scan tab.
                getControleAcquisition().start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
            }
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_3DTab")
    public void onTofd3DscanEnabled(String topic, Object data) {
        ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Scan3D);
        enableViews();
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view3d);
        // The 3D tab has no acquisition view. It only refreshes the probe path, which the trigger
        // computes only while this tab is selected.
        getTrajet3DTrigger().invalidate();
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_TOFDCalibration")
    public void onCalibrationTofdConvTofdCalibration(String topic, Object data) {
        // Runs the TOFD calibration from the peak times measured in the lateral and backwall peak
        // views. Depending on the wave type it computes the delay, and in BOTH mode the PCS, then
        // updates the start, the depth and the calibrated flag.
        double tL = (double) viewMaxCrossLateralWave.getPeakResult().getTofNode().getValue();
        double tB = (double) viewMaxCrossBackwallWave.getPeakResult().getTofNode().getValue();
        double pcs, t, vL, vT, td;
        double depth;
        // PCS, thickness and the two speeds are read once here; in BOTH mode pcs is later replaced
        // by the derived value and reused for the depth.
        pcs = getCurrentRafaleTransducerPositionningNode().getPcsNode().getValue();
        // The local thickness is used, not the model thickness, so calibration reflects an
        // unconfirmed edit in the thickness field.
        t = (double) getLocalThicknessNode().getValue();
        vL = (double) getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue();
        vT = (double) getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue();
        td = 0.;

        // Push T0L and T0B
        getCalibTofdConvNode().getLateralWaveTimeNode().setValue(tL);
        getCalibTofdConvNode().getBackWallEchoTimeNode().setValue(tB);
        // Display Ascan in mm
        switchAscanScale(EnumTofdUnit.MM);

        // The calibration button is enabled only for a non-null wave type, so this switch sees
        // LATERAL, BACKWALL or BOTH under normal use.
        switch (getCalibTofdConvNode().getEnumWaveTypeNode().getValue()) {
        case LATERAL:
            // LATERAL mode: the delay comes from the lateral echo alone, at zero depth. The PCS is
            // kept as it is and only recorded as the computed PCS.
            td = TofdCalibrationTools.computeTDFromOneEcho(pcs, 0., vL, tL);
            getCalibTofdConvNode().getComputedPCSNode().setValue(pcs);
            getCalibTofdConvNode().getComputedTDNode().setValue(td);
            break;
        case BACKWALL:
            // BACKWALL mode: the delay comes from the backwall echo at the local thickness. The
            // PCS is kept as it is.
            td = TofdCalibrationTools.computeTDFromOneEcho(pcs, t, vL, tB);
            getCalibTofdConvNode().getComputedPCSNode().setValue(pcs);
            getCalibTofdConvNode().getComputedTDNode().setValue(td);
            break;
        case BOTH:
            // BOTH mode: the delay is solved from both echo times, and then PCS is derived back
            // from the lateral echo and that delay. The derived PCS replaces the probe spacing in
            // the model, not only the computed value.
            td = TofdCalibrationTools.computeTDFromTwoEcho(0., t, vL, tL, tB);
            pcs = TofdCalibrationTools.computePCSFromOneEcho(td, 0., vL, tL);
            // The derived value is written both to the model PCS and to the computed PCS, so the
            // two stay equal in this mode.
            double pcsValue = pcs;
            getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsValue);
            getCalibTofdConvNode().getComputedPCSNode().setValue(pcsValue);
            getCalibTofdConvNode().getComputedTDNode().setValue(td);
            break;
        default:
            throw new UnsupportedOperationException();
        }

        // The post-calibration state becomes the new reset point. A later Reset returns to these
        // gates and this window, not to the ones present on entry.
        saveValue();

        // Stays false unless a branch below accepts the result; the calibrated flag is set only
        // when it ends true.
        boolean valid = false;

        // Compute T0 and ProfondeurMax, and update
        if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL ||
                getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
            // T0 - 1mm
            if (tL > 1.) {
                // Example: a lateral time of 4.2 gives a start of 3.2; a lateral time of 0.8
                // leaves the start unchanged, so the start is not pushed to zero or below.
                getCalibTofdConvNode().getDepartNode().setValue(tL - 1.);
            }

            // In BOTH mode this branch leaves valid false, so the depth check below decides the
            // outcome.
            if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL) {
                valid = true;
            }
        }

        if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BACKWALL ||
                getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
            // profondeur
            double vt = vT / 1000;
            double vl = vL / 1000;
            double pcs2 = (pcs / 2);
            // Depth window length: twice the oblique path sqrt(t² + (pcs/2)²) at the T-wave speed,
            // plus a 3.5 margin, minus the lateral-wave time pcs/vL and the delay td. Speeds are
            // divided by 1000 first so that they match the mm and time units used here. For
            // example, t=20, pcs=60, vT=3200 and vL=5900 give 2*36.06/3.2 + 3.5 - 10.17 - td ≈
            // 15.87 - td.
            depth = 2 * ((Math.sqrt((t * t) + (pcs2 * pcs2))) / vt) + 3.5 - (pcs / vl) - td;
            if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
                // In BOTH mode the computed depth must fit in the digitisation window, so it has
                // to be positive and below getMaxRange(). If it does not fit, the depth is not
                // written and the step is not marked calibrated. BACKWALL mode accepts the depth
                // without this check.
                valid = depth > 0 && depth < getMaxRange();
            } else {
                valid = true;
            }

            if (valid) {
                // The depth is written only when accepted, so a rejected BOTH result keeps the
                // previous depth.
                getCalibTofdConvNode().getProfondeurNode().setValue(depth);
            }
        }

        // Mark the calibration as done
        if (valid) {
            // This handler never clears the flag; Reset is the path that sets it back to false.
            getCalibTofdConvNode().getCalibratedNode().setValue(true);
        }
    }

    /**
     * Depth the digitiser can hold: the firmware window capacity in samples divided by the
     * sampling frequency of the current emitting transducer. This value depends on the sampling
     * frequency being set; it is used to bound the depth in BOTH mode.
     */
    private double getMaxRange() {
        // Example: a capacity of 8192 samples at a sampling frequency of 100 gives a maximum range
        // of 81.92.
        int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
        // The emission transducer's sampling frequency is used here, while the depth validator
        // uses the reception transducer's.
        Double sampleFrequency = getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
        return maxCapacity / sampleFrequency;
    }

    /**
     * Puts the A-scan axis in the given TOFD unit by writing the calibration node; the unit
     * selector is bound to that node, so the display and the selector stay in step.
     */
    private void switchAscanScale(final EnumTofdUnit tofdUnit) {
        // Calibration switches to MM and Reset to US; the selector listener also routes user
        // choices through this method.
        getTOFDUnitNode().setValue(tofdUnit);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Reset")
    public void onCalibrationTofdConvReset(String topic, Object data) {
        // The PCS is restored only in BOTH mode, because only that mode overwrote it during
        // calibration.
        if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
            getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
        }
        //Clear the calibrated state
        getCalibTofdConvNode().getCalibratedNode().setValue(false);
        //Reset Ascan display unit
        switchAscanScale(EnumTofdUnit.US);
        //Reset range and depth fields
        getCalibTofdConvNode().getDepartNode().setValue(startValue);
        getCalibTofdConvNode().getProfondeurNode().setValue(rangeValue);
        //Reset gate edges
        resetGateValue(getCalibTofdConvNode().getGateBackwallNode(), backwallResetValue);
        resetGateValue(getCalibTofdConvNode().getGateLateralNode(), lateralResetValue);
    }

    /**
     * Only the start and end of the saved gate range are written back. The other gate fields keep
     * their current values. The saved range must be a SoundpathRange.
     */
    private void resetGateValue(PorteNode gateNode, Porte savedValue) {
        // The cast holds only if the saved gate range is a SoundpathRange; any other range type
        // throws a ClassCastException here.
        SoundpathRange range = (SoundpathRange) savedValue.getRange();

        // restore only the start and end of the gate range
        gateNode.getRangeNode().getSoundpathRangeNode().getStartNode().setValue(range.getStart());
        gateNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(range.getEnd());

    }

    @Override
    protected ModelMode getCurrentMode() {
        // Tells the base class which model mode this step's settings and models belong to.
        return ModelMode.Calibration_TofdConv;
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        // The gain node and two of its sub-gain nodes are listed, so a change in any of them
        // invalidates the gain settings trigger.
        final GainNode gainNode = getCalibTofdConvNode().getGainNode();
        return Arrays.asList(new IRONode<?>[] { gainNode, gainNode.getGainAnaElementaireNode(),
                gainNode.getGainNumSommeNode() });
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        final PorteNode gateBackwallNode = getCalibTofdConvNode().getGateBackwallNode();
        final PorteNode gateLateralNode = getCalibTofdConvNode().getGateLateralNode();

        // A set is used so that nodes shared by the two gates are registered only once. The wave
        // type is added because it changes which gates are active.
        Set<IRONode<?>> dependencies = new HashSet<>();
        // Both gates contribute their default dependency sets; the set keeps one entry for a node
        // that appears in both.
        dependencies.addAll(getDefaultGatesDependencies(gateBackwallNode));
        dependencies.addAll(getDefaultGatesDependencies(gateLateralNode));

        dependencies.add(getCalibTofdConvNode().getEnumWaveTypeNode());

        return dependencies;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // A change in start, depth, PRF, signal form or PCS invalidates the base settings trigger.
        return Arrays.asList(new IRONode<?>[] { getCalibTofdConvNode().getDepartNode(),
                getCalibTofdConvNode().getProfondeurNode(), getCalibTofdConvNode().getPRFNode(),
                getEnumSignalFormNode(), getCurrentRafaleTransducerPositionningNode().getPcsNode() });
    }

    @Override
    protected void onSettingsTriggerInvalidation_startAcquisition() {
        // The base restart runs first; the B-scan view list is then refreshed so the application
        // sees the B-scan view again.
        super.onSettingsTriggerInvalidation_startAcquisition();

        // The view list is refreshed only on the B-scan tab, after acquisition restarts.
        if (((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getSelectedItem() == UiCalibrationTofdConv.TofdTabScan.Bscan) {
            enableViews();
        }
    }

    @Override
    protected void startControlAcquisition() {
        // Lossless visualization is reserved for the B-scan tab; the A-scan and 3D tabs use plain
        // visualization.
        if (((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getSelectedItem() == UiCalibrationTofdConv.TofdTabScan.Bscan) {
            getControleAcquisition().start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
        } else {
            getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
        }
    }

    @Override
    protected boolean checkConfiguration() {
        // The base class asks this before starting acquisition; it mirrors the local settings
        // validator, gain included.
        return (boolean) getLocalSettingsValidatorNode().getValue();
    }

    @Override
    protected void populateDataAccessorProvider(final DataAccessorProvider dataAccessorProvider,
            final IImmutableModelImpact[] models) {
        // Permet à la bscanviewcontext de retrouver ses infos d'acquisition "grid"
        final IGate gate = models[0].getGateForId(EnumGateCalibTofdConf.SIGNAL.getIdSoft());
        final GateGridInfoAccessor gateGridInfoAccessor = new GateGridInfoAccessor(models[0]);
        // The data accessor is built for the gate's maximum decimation factor.
        final GateDataInfoAccessor gateDataInfoAccessor = new GateDataInfoAccessor(models[0], getApplication()
                .getHAL().getPlatformTools(), 0, gate, gate.getMaxDecimationFactor());

        // Every shot maps to index 0, so the grid is built for a single shot.
        DScanIndexGrid grid = new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, new IShotIndexAccessor() {
            @Override
            public int getShotIndex() {
                return 0;
            }

        });

        // Registered under the gate id and the scan type of ViewType.BScanBalMecTps, which is the
        // view type the B-scan is created with in createScans.
        dataAccessorProvider.putGrid(0, gate.getId(), ViewType.BScanBalMecTps.getScanType(), grid);
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {

        // The 3D, A-scan and B-scan panels are handed to the base class as the internal scan panes
        // of this step.
        return new IScanLayeredPane[] { getComponent().getPanelBscan3D(), getComponent().getPanelAscan(),
                getComponent().getPanelBscan() };
    }

    @Override
    protected APanel getAnimationSupport() {
        // Animations run on the calibration wizard panel rather than on this step's component.
        return getFrameImpact().getUiImpact().getUiCalibration();
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // The scans are rebuilt whenever any of the three views is missing.
        return (viewAscanTofd == null) || (viewBscanTofd == null) || (view3d == null);
    }

    @Override
    protected void createEmptyScans() {
    }

    /**
     * This step always uses plan 0.
     */
    private int getNumPlan() {
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        // Built once around the cursor node manager; leaveRoutine uninstalls it but keeps the
        // instance for the next entry.
        if (zoomNodeManager == null) {
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }

        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        // Cleared in leaveRoutine, so each entry installs a new zoom context bound to this
        // presenter.
        if (zoomNodeContext == null) {
            zoomNodeContext = new CalibrationTofdConvZoomNodeContext(this, this.getContext());
        }

        return zoomNodeContext;
    }

    public INode<Boolean> getPaletteShowedNode() {
        if (paletteShowedNode == null) {
            // Starts false; passed to the B-scan colour scale provider as its palette shown state.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(false);
        }

        return paletteShowedNode;
    }

    @Override
    protected ColorMapNode getColorMapNode(int salvoId) {
        // Each salvo has its own TOFD amplitude colour map in the acquisition layout.
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getTofdAmpColorMapNode();
    }

    @Override
    protected void createScans() {
        // The cursor, gate and zoom managers are installed before any view is built, because the
        // views are created with them.
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());
        // Current salvo index
        final int salvoId = getContext().getCurrentRafaleIndexProperty().getValue();
        final int gateId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();

// AScan
        IRONode<Integer> shotIndexNode = NodeFactory.getInstance().<Integer> createExternalNode(0);
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(), getApplication().getHAL()
                .getPlatformTools(), getFrameReaderManager(), shotIndexNode, getEnumSignalFormNode(), 0, gateId);
        // The A-scan has its own false external node and no colour scale; the B-scan below gets a
        // colour map provider instead.
        viewAscanTofd = new AScanViewEssential(getViewContext(), iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(),
                NodeFactory.getInstance().<Boolean> createExternalNode(Boolean.FALSE), salvoId, gateId, ViewType.AScan, false).createView();
        addCaptureZoomInService(viewAscanTofd);
        // Registering with the resource manager lets the base class release the view with the
        // step.
        getResourceManager().add(viewAscanTofd);
        // getIdFromView runs after the field is set, so it returns "AScanTofd" rather than
        // throwing.
        getComponent().getPanelAscan().setScanView(viewAscanTofd, getIdFromView(viewAscanTofd), new ScanAssistantSelectedNode(viewAscanTofd));
        // This identity transform is reused for the assistant cursor on the A-scan, so both use
        // the same coordinates.
        ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        setServiceAScan(getComponent().getPanelAscan(), scanAscanTransformNode);

// BScan
        IRONode<Boolean> dataLossEnabledNode = NodeFactory.getInstance().getFalseConstNode();
        IRONode<EnumDataType> dataTypeNode = NodeFactory.getInstance().<EnumDataType> createExternalNode(EnumDataType.AMPLITUDE);
        // Zoom linking and TOFD mode start true; the TOFD flag goes to the colour scale provider.
        final INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().<Boolean> createExternalNode(true);
        final INode<Boolean> isTofdNode = NodeFactory.getInstance().<Boolean> createExternalNode(true);
        final IProgressiveScanAccessorFactory accessorFactory;
        final ViewType viewType = ViewType.BScanBalMecTps;
        accessorFactory = new DScanAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), 0, gateId, viewType, dataTypeNode,
                dataLossEnabledNode, getLinearizeNode());

        ColorMapNode tofdAmpColorMapNode = getColorMapNode(salvoId);
        IRONode<EnumDimension> dimNode = NodeFactory.getInstance().<EnumDimension> createExternalNode(EnumDimension.Amplitude);
        IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(tofdAmpColorMapNode, dimNode,
                getPaletteShowedNode(), isTofdNode, getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());
        // Isometry is a constant false for the B-scan.
        IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();

       
        viewBscanTofd = new ProgressiveScanViewEssential(getViewContext(), accessorFactory, colorScaleGrObjNodeProvider,
                getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, salvoId, gateId, viewType, false).createView();
        addCaptureZoomInService(viewBscanTofd);
        getResourceManager().add(viewBscanTofd);
        // The service may be absent; when present, each grid cell keeps the last value written to
        // it.
        ICritereCumulService critereService = viewBscanTofd.getServiceComponent(ICritereCumulService.class);
        if (critereService != null) {
            critereService.setCritereCumul(AGridAlgo.CritereCumul.LAST);
        }

        final ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        getComponent().getPanelBscan().setScanView(viewBscanTofd, getIdFromView(viewBscanTofd), new ScanAssistantSelectedNode(viewBscanTofd));
        // setServices replaces any services on the B-scan panel; the following calls only add to
        // that set.
        getComponent().getPanelBscan().setServices(
                ScanServicesFactory.createServices(getComponent().getPanelBscan(), EnumScanType.B_SCAN_MECA, getEnumSignalFormNode()));
        getComponent().getPanelBscan().addServices(ScanServicesFactory.create2DPaletteService(getComponent().getPanelBscan()));
        getComponent().getPanelBscan().addServices(ScanServicesFactory.createDefaultServices(getComponent().getPanelBscan()));
        getComponent().getPanelBscan().addServices(ScanServicesFactory.createTransformationServices(getComponent().getPanelBscan(), scanBscanTransformNode, this));

        // BScan3D
        final IbstViewContextImpact viewContext3d = new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));

        // 3D
        final Empty3DViewEssentials empty3dViewEssentials;
        // The 3D context follows the acquisition running state and the static validator chain.
        empty3dViewEssentials = new Empty3DViewEssentials(viewContext3d, new V3DImpactBalayageContext(this, this.getContext(),
                getAcquisitionRunningNode(), getValidatorNode()), this, createCamera3D());
        view3d = empty3dViewEssentials.createView();
        getResourceManager().add(view3d);
        // Activated directly; the 3D tab registers no application views (see enableViews).
        view3d.setActive(true);

        // The peak views and gate graphics need the A-scan view to exist, so this call must come
        // after the A-scan is created.
        addROIToAscan();

        view3d.getView3DVTK().getViewTypeNode().setValue(fr.pelnenia.v3d.data.ViewType.Standard);
        // The 3D panel gets no assistant selection node, unlike the A-scan and B-scan panels.
        getComponent().getPanelBscan3D().setScanView(view3d, "View3D", null);

        // These calls create the triggers, so that camera and path updates follow PCS changes from
        // now on.
        getCameraTrigger();
        getTrajet3DTrigger();

        // Adding cursor for assistant
        getCursorNodeManager().setAssistantCursorGrObj(viewAscanTofd, ViewType.AScan, scanAscanTransformNode);
        getCursorNodeManager().setAssistantCursorGrObj(viewBscanTofd, ViewType.BScanBalMecTps, scanBscanTransformNode);

        // Setting the initial view to displayed in full panel
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscanTofd);
    }

    private AMultiInvalidationTrigger getTrajet3DTrigger() {
        // Created only once per presenter; later createScans calls return the same trigger and add
        // no dependencies.
        if (trajet3DTrigger == null) {
            // The path is recomputed on PCS or drop-threshold changes, but only while the 3D tab
            // is shown.
            trajet3DTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {

                    // Will set data !
                    if (((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getSelectedItem() == UiCalibrationTofdConv.TofdTabScan.Scan3D) {
                        // computePENativeTrajet is itself guarded by view3d, so an invalidation
                        // after deleteScans is a no-op.
                        computePENativeTrajet();
                    }
                }
            };
            trajet3DTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getPcsNode());
            // The drop threshold of the scan plan settings is the second dependency, next to the
            // PCS.
            trajet3DTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode());
        }
        return trajet3DTrigger;
    }

    private void computePENativeTrajet() {
        if (view3d != null) {
            // Runs on the model of this step's mode; the caller decides when, and only after the
            // 3D view exists.
            final ServicesCivaModel civaModel = (ServicesCivaModel) getModelImpact().getServicesCiva();
            civaModel.computePENativeTrajet();
        }
    }

    private Camera3D createCamera3D() {
        final PieceParametrique piece = getPieceParametriqueNode().getValue();
        final Rafale rafale = getCurrentRafaleNode().getValue();
        final TransducerPositionning transducerPositionning = (TransducerPositionning) getCurrentRafaleTransducerPositionningNode().getValue();
        // Thickness comes from the parametric geometry node, not from the local thickness being
        // edited.
        final double thickness = (double) getPieceParametriqueNode().getGeometrieNode().getEpaisseurNode().getValue();
        final TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
        final SabotInclineNode sabotNode = transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
        // If the inclined wedge has no length, the length of the single crystal is used instead.
        Double transducerLength = sabotNode.getLongueurNode().getValue();
        if (transducerLength == null) {
            transducerLength = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getLongueur();
        }

        return ImpactCameraTools.createTofdFocusedCamera(piece, rafale, transducerPositionning, thickness, // hauteur
                transducerLength, 0., 0., 0.6);
    }

    private AMultiInvalidationTrigger getCameraTrigger() {
        if (cameraTrigger == null) {
            // The camera is rebuilt on a PCS change only when auto-reset is enabled.
            cameraTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {
                    // Read at each invalidation, so toggling auto-reset takes effect on the next
                    // PCS change without rebuilding the trigger.
                    boolean cameraAutoReset = (boolean) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                            .getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
                    // Rebuilding the camera uses the current PCS, so the view re-centres on the
                    // moved probes.
                    if (view3d != null && cameraAutoReset) {
                        view3d.getCameraNode().setValue(createCamera3D());
                    }
                }

            };
            // Toggling auto-reset also invalidates this trigger; when auto-reset is switched on,
            // the camera is rebuilt at once.
            cameraTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode());

            cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getPcsNode());
        }
        return cameraTrigger;
    }

    private void setServiceAScan(IScanLayeredPane pane, final ScanTransformNode scanTransformNode) {
        /* =========== AScan Service =========== */

        // ajout du service de changement de mode de signal et unités

        pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                NodeFactory.getInstance().<EnumSignalForm> createExternalNode(EnumSignalForm.WAVE), NodeFactory.getInstance().getFalseConstNode(),
                NodeFactory.getInstance().getFalseConstNode()));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
    }

    private IIbstViewContextImpact getViewContext() {
        // The context wraps a base impact context in preference and gain layers, the gain layer
        // taking the zero constant node.
        if (viewContext == null) {
            // The view context is created lazily for gate SIGNAL of salvo 0. deleteScans clears it
            // so that the next install builds a new one.
            viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(
                    new SrcNodePorteFactory(getModelImpact(), getResetScansNode(), getFrameReaderManager(), 0, 0,
                            EnumGateCalibTofdConf.SIGNAL.getIdSoft()))), NodeFactory.getInstance().getZeroConstNode());
        }

        return viewContext;
    }

    private AComputeNode<Boolean> getVisibilityBackwallNode() {
        if (visibilityBackwallNode == null) {
            // True for BACKWALL or BOTH; recomputed whenever the wave type changes and registered
            // for activity updates.
            visibilityBackwallNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    EnumWaveType et = getCalibTofdConvNode().getEnumWaveTypeNode().getValue();
                    return et == EnumWaveType.BACKWALL || et == EnumWaveType.BOTH;
                }
            };
            visibilityBackwallNode.addDependency(getCalibTofdConvNode().getEnumWaveTypeNode());
            addActivityUpdate(visibilityBackwallNode);
        }

        return visibilityBackwallNode;
    }

    private AComputeNode<Boolean> getVisibilityLateralNode() {
        if (visibilityLateralNode == null) {
            // True for LATERAL or BOTH, the mirror of the backwall node.
            visibilityLateralNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    EnumWaveType et = getCalibTofdConvNode().getEnumWaveTypeNode().getValue();
                    return et == EnumWaveType.LATERAL || et == EnumWaveType.BOTH;
                }
            };
            visibilityLateralNode.addDependency(getCalibTofdConvNode().getEnumWaveTypeNode());
            addActivityUpdate(visibilityLateralNode);
        }

        return visibilityLateralNode;
    }

    /**
     * Any id other than the lateral peak gate gets the backwall visibility.
     */
    public IRONode<Boolean> getVisibilityNode(int numPorte) {
        // Example: PIC_LATERAL gets the lateral node, while PIC_BACKWALL or any unknown id gets
        // the backwall node.
        final IRONode<Boolean> gateVisibleNode;
        if (numPorte == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
            gateVisibleNode = getVisibilityLateralNode();
        } else {
            gateVisibleNode = getVisibilityBackwallNode();
        }
        return gateVisibleNode;
    }

    /**
     * A gate and its peak are drawn only while their wave type is selected and the global gate
     * display is on.
     */
    private void addGrObj(IIbstViewContextImpact viewContextAscan, boolean backwall) {
        final IGekkoGrObj ascanGateGrObj;
        final IGekkoGrObj ascanPeakGrObj;
        final IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();

        // The viewContextAscan argument is not read; both branches draw on the A-scan view field.
        if (backwall) {
            final IAScanGateGrObjNodeProvider gateBackwallNodeProvider = getGateBackwallNodeProvider();
            // The gate and its peak share one visibility node, so they appear and disappear
            // together.
            final IRONode<Boolean> gateVisibleNode = new BooleanAndNode(
                    getVisibilityNode(EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()),
                    DefaultContext.getGlobalContext().getGatesDisplayNode());

            ascanGateGrObj = new AScanGateGrObj(gateBackwallNodeProvider, signalFormNode, gateVisibleNode);
            ascanPeakGrObj = new AScanPeakGrObj(gateBackwallNodeProvider, signalFormNode, gateVisibleNode);
        } else {
            final IAScanGateGrObjNodeProvider gateLateralNodeProvider = getGateLateralNodeProvider();
            final IRONode<Boolean> gateVisibleNode = new BooleanAndNode(
                    getVisibilityNode(EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()),
                    DefaultContext.getGlobalContext().getGatesDisplayNode());

            ascanGateGrObj = new AScanGateGrObj(gateLateralNodeProvider, signalFormNode, gateVisibleNode);
            ascanPeakGrObj = new AScanPeakGrObj(gateLateralNodeProvider, signalFormNode, gateVisibleNode);
        }

        // Views are re-registered before the graphics are added; viewAscanTofd must be non-null
        // here, which addROIToAscan checks.
        enableViews();
        viewAscanTofd.addGrObj(ascanGateGrObj);
        viewAscanTofd.addGrObj(ascanPeakGrObj);
    }

    private void addROIToAscan() {
        // This is a no-op until the A-scan view exists.
        if (viewAscanTofd == null) {
            return;
        }
        // New peak views are built on every call, each reusing the presenter's final peak result
        // for its gate.
        viewMaxCrossLateralWave = createPeakViewLateral();
        viewMaxCrossBackwallWave = createPeakViewBackwall();
        List<IView> additionnalViews = new ArrayList<>();
        additionnalViews.add(viewMaxCrossLateralWave);
        additionnalViews.add(viewMaxCrossBackwallWave);
        // The peak views are attached to the A-scan panel as additional views rather than as
        // separate panels.
        getComponent().getPanelAscan().setAdditionnalViews(additionnalViews);
        // The backwall graphics are added before the lateral ones; each call builds a new node
        // provider.
        addGrObj(getViewContext(), true);
        addGrObj(getViewContext(), false);
        enableViews();
    }

    private IViewPeakResult createPeakViewBackwall() {
        return buildPeakView(viewAscanTofd, backwallPeakResult, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft());
    }

    private IViewPeakResult createPeakViewLateral() {
        return buildPeakView(viewAscanTofd, lateralPeakResult, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft());
    }

    private void enableViews() {
        // enable all the view when the tab is selected
        switch ((UiCalibrationTofdConv.TofdTabScan) ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getSelectedItem()) {
        case Ascan:
            // Only the A-scan tab registers the peak views, so peaks are computed only while that
            // tab is shown.
            setViews(viewAscanTofd, viewMaxCrossLateralWave, viewMaxCrossBackwallWave);
            break;
        case Bscan:
            setViews(viewBscanTofd);
            break;
        case Scan3D:
            // The 3D tab registers an empty view list.
            setViews();
            break;
        default:
            break;
        }

        // The application view list is pushed only while acquisition is running.
        if ((boolean) getAcquisitionRunningNode().getValue()) {
            // Without a running acquisition the list is kept locally and pushed when enableViews
            // runs again.
            getApplication().setViews(getViews());
        }
    }

    /**
     * Only gates 1 and 2 have colours. Any other number throws.
     */
    INode<Color> getGateColorNode(int i) {
        // Each call makes a new node; preInitModel assigns GATE_2 to the lateral gate and GATE_1
        // to the backwall gate.
        switch (i) {
        case 1:
            return NodeFactory.getInstance().<Color> createExternalNode(UiColorFactory.General.Gate.GATE_1);
        case 2:
            return NodeFactory.getInstance().<Color> createExternalNode(UiColorFactory.General.Gate.GATE_2);
        default:
            throw new UnsupportedOperationException("Unknown gate");
        }
    }

    public IUnitFormatter getAmpUnitFormatter() {
        if (ampUnitFormatter == null) {
            // Built once from the amplitude unit node of the view context present at first call.
            ampUnitFormatter = UnitFormatterBuilder.build(getViewContext().getAmpUnitNode());
        }

        return ampUnitFormatter;
    }

    public IUnitFormatter getTofUnitFormatter() {
        if (tofUnitFormatter == null) {
            // Cleared in leaveRoutine, so it is rebuilt from the next view context with its A-scan
            // depth unit.
            tofUnitFormatter = UnitFormatterBuilder.build(getViewContext().getDepthForAScanUnitNode());
        }

        return tofUnitFormatter;
    }

    private IViewPeakResult buildPeakView(IView view, PeakResult peakResult, int gateId) {
        final EnumSignalFormNode signalFormNode = getEnumSignalFormNode();
        // The peak view reads the gate of model 0 and follows the cursor time slot of the shared
        // view context.
        final PeakViewEssentials viewEssentials = new PeakViewEssentials(getModelImpact(), getViewContext(), getFrameReaderManager(),
                0, gateId,
                new XToolsValueNode(new CurseurTimeSlotNode(getViewContext()), Integer.class),
                signalFormNode, peakResult);

        return viewEssentials.createView();
    }

    @Override
    public Gain getGain() {
        // The gain reported to the base class is the calibration node's gain, not a salvo-level
        // gain.
        return getCalibTofdConvNode().getGainNode().getValue();
    }

    public static CalibrationTofdConvNode getCalibTofdConvNode() {
        // Resolved through the current salvo on each call, so after a salvo change it returns the
        // new salvo's calibration node.
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
    }

    private INode<EnumTofdUnit> getTOFDUnitNode() {
        // Same node as getCalibTofdConvNode().getTOFDUnitNode(); switchAscanScale and the selector
        // synchro both use it.
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getTOFDUnitNode();
    }

    private TransducerNode getCurrentTransducerNode() {
        // The emission transducer of the current salvo supplies the wedge, probe frequency and
        // sampling frequency.
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
    }

    private static PieceParametriqueNode getPieceParametriqueNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    @Override
    protected void entryRoutine() {
        ((UiCalibrationTofdConv) getComponent()).getTofdUnitChoiceSelector().setRightText(
                UnitStringUtilities.createLocalizedUnit(getContext().getPreferencesNode().getDistanceUnitNode().getValue()));

        // Désactive l'onglet BScan en cours pour pas le laisser allumé
        ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Ascan);

        // Mise à jour fréquence centrale
        getComponent().getTfFreq().setValue(getCurrentTransducerNode().getSondeNode().getFreqCentraleNode().getValue());

        // super.entryRoutine runs after the tab is forced to the A-scan.
        super.entryRoutine();

        // Pour le bouton Calib...
        if (getCalibTofdConvNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
            final PieceParametrique piece = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
            final double epaisseurPiece = ImpactTools.getSpecimenThickness(piece);

            SabotInclineNode sabotInclineNode = getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
            if (sabotInclineNode.getValue() != null) {
                final SabotIncline sabot = sabotInclineNode.getValue();
                // Example: a thickness of 20 with a 60° refraction angle gives tan ≈ 1.732 and PCS
                // ≈ 4·20·1.732/3 ≈ 46.19. At 1°, tan ≈ 0.017 is raised to 0.05, giving PCS ≈ 1.33.
                final double angle = ImpactTools.computeRefractionAngle(sabot, piece, sabot.getAngle());
                final double alpha = Math.max(0.05, Math.tan(Math.toRadians(angle)));
                // 4*e*tan(beta)/3
                pcsResetValue = 4 * epaisseurPiece * alpha / 3;
            } else {
                // Without an inclined wedge the default PCS is twice the thickness, for example 40
                // for a thickness of 20.
                pcsResetValue = 2 * epaisseurPiece;
            }
            getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
            getCurrentRafaleTransducerPositionningNode().getOffsetNode().setValue(0.);
        } else {
            pcsResetValue = getCurrentRafaleTransducerPositionningNode().getPcsNode().getValue();
        }

        // A calibrated step reopens with the A-scan in MM, as calibration leaves it.
        if (getCalibTofdConvNode().getCalibratedNode().getValue()) {
            switchAscanScale(EnumTofdUnit.MM);
        }

        // Updates the salvo selector label for the current salvo.
        updateRafaleList();

        // The reset values are saved after the PCS defaults are applied, so that Reset returns to
        // this entry state.
        saveValue();

        // The local copy starts equal to the model thickness, so the Validate handler sees no
        // change until the user edits it.
        getLocalThicknessNode().setValue(getThicknessMultiNode().getValue());

        // Force WAVE mode
        getCurrentRafaleNode().getEnumSignalFormNode().setValue(EnumSignalForm.WAVE);
    }

    private void saveValue() {
        // Unboxed here, so the start and depth nodes must hold values when saveValue is called.
        startValue = getCalibTofdConvNode().getDepartNode().getValue();
        rangeValue = getCalibTofdConvNode().getProfondeurNode().getValue();
        // Gate values are stored through deepClone rather than by reference.
        lateralResetValue = getCalibTofdConvNode().getGateLateralNode().getValue().deepClone();
        backwallResetValue = getCalibTofdConvNode().getGateBackwallNode().getValue().deepClone();
    }

    private void deleteScans() {
        // The component and 3D panel are uninstalled before the views are dropped.
        getComponent().uninstall();
        getComponent().getPanelBscan3D().uninstall();

        if (viewAscanTofd != null) {
            // Graphics are cleared from the A-scan and B-scan views; the peak views release their
            // resources instead.
            viewAscanTofd.clearGrObjs();
        }
        viewAscanTofd = null;
        if (viewBscanTofd != null) {
            viewBscanTofd.clearGrObjs();
        }

        if (viewMaxCrossLateralWave != null) {
            viewMaxCrossLateralWave.releaseResources();
            viewMaxCrossLateralWave = null;
        }
        if (viewMaxCrossBackwallWave != null) {
            viewMaxCrossBackwallWave.releaseResources();
            viewMaxCrossBackwallWave = null;
        }

        viewBscanTofd = null;
        view3d = null;
        // Clearing the context makes getViewContext build a new one on the next createScans.
        viewContext = null;
        // resetNode is cleared together with the views, so that it is recreated on the next
        // install.
        resetNode = null;
    }

    @Override
    protected void leaveRoutine() {
        // The base routine runs first; acquisition is then stopped and pending edits discarded.
        super.leaveRoutine();
        tofUnitFormatter = null;
        // Acquisition is stopped before the views and managers it feeds are torn down.
        stopAcquisition();

        // The pending edits on the calibration node and the piece are discarded when leaving. A
        // validated state is kept by the nodes.
        getCalibTofdConvNode().discard();
        getPieceNode().discard();

        // The views are deleted before the cursor, gate and zoom managers are uninstalled.
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();

        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
    }

    private PieceNode<?> getPieceNode() {
        return getContext().getImpactNode().getPrepVerifNode().getPieceNode();
    }

    public NumberValidatorNode<Double> getPcsValidatorNode() {
        if (pcsValidatorNode == null) {
            // The node is built once per presenter and bound to this presenter's activity.
            pcsValidatorNode = buildPcsValidatorNode(this);
        }

        return pcsValidatorNode;
    }

    private static NumberValidatorNode<Double> buildPcsValidatorNode(IActivity activity) {
        // The lower bound is the zero constant; verify treats it as exclusive.
        final IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
        final CylindreExterneNode cylindreExterneNode = getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode();
        // Upper bound of the PCS: twice the outer radius when a cylinder is oriented ALONG, and
        // 10e3 (10000) otherwise.
        final IRONode<Double> maxNode = new AComputeNode<Double>(Double.class, cylindreExterneNode) {
            {
                addDependency(cylindreExterneNode.getOrientationNode());
                addDependency(cylindreExterneNode.getRayonExterneNode());
            }
            @Override
            protected Double computePropertyValue() {
                // Example: a cylinder of outer radius 150 oriented ALONG gives a maximum of 300;
                // with no cylinder, or another orientation, the maximum is 10e3.
                if (cylindreExterneNode.getValue() != null && cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ALONG){
                    return (cylindreExterneNode.getRayonExterneNode().getValue() * 2.);
                }
                return 10e3;
            }
        };

        // The resolution node is the zero-one constant node.
        final IRONode<Double> resNode = NodeFactory.getInstance().getZeroOneConstNode();

        return new NumberValidatorNode<Double>(Double.class, getCurrentRafaleTransducerPositionningNode().getPcsNode(), maxNode, minNode, resNode,
                activity) {
            {
                // The bound nodes are registered as internal to the validator.
                addToInternal(maxNode);
                addToInternal(minNode);
                addToInternal(resNode);
            }

            @Override
            public Double formatValue(Number value) {
                // Any Number input is turned into a Double without rounding.
                return value.doubleValue();
            }

            @Override
            public boolean verify(Double value) {
                // PCS is only checked in TOFD mode. A null value passes. Zero is rejected because
                // the lower bound is exclusive, while the maximum itself is allowed.
                if (!ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
                    return true;
                } else {
                    if (value == null) {
                        return true;
                    } else {
                        return value > getMinNode().getValue() && value <= getMaxNode().getValue();
                    }
                }
            }
        };
    }

    private INumberNode<Double> localPCSNode;

    @SuppressWarnings("unchecked")
    private INumberNode<Double> getLocalPCSNode() {
        if (localPCSNode == null) {
            // The wrapper reads and writes the model PCS of the current salvo's emission
            // transducer position.
            DoublePropertyNode pcsNode = getCurrentRafaleTransducerPositionningNode().getPcsNode();
            // This wraps the model PCS so that edits go through the PCS validator.
            localPCSNode = new NumberValidatedNode<Double>(pcsNode, getPcsValidatorNode()) {
                {
                    // Registered for activity updates so it refreshes with the presenter.
                    addActivityUpdate(this);
                }
            };
        }

        return (INumberNode<Double>) localPCSNode;
    }

    @Override
    public void install() {
        // The base install runs first, then the buttons are mapped to the topics this presenter
        // subscribes to.
        super.install();

        addAction("Settings_TOFDSettings_Cancel", getComponent().getBtnAnnuler());
        addAction("Settings_TOFDSettings_Validate", getComponent().getBtnValider());
        addAction("Settings_TOFDSettings_Instructions", getComponent().getBtnInstructions());
        addAction("Settings_TOFDSettings_InstructionsPopup_Close", getComponent().getPopupInstructions().getBtnOK());
        addAction("Settings_TOFDSettings_TOFDCalibration", getComponent().getBtnCalibTofd());
        // The two gate buttons publish topics that this presenter does not handle itself.
        addAction("Settings_TOFDSettings_LateralWaveSettings", getComponent().getBtnGateLat());
        addAction("Settings_TOFDSettings_BackwallEchoSettings", getComponent().getBtnGateBack());
        addAction("Settings_TOFDSettings_AscanTab",
                ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Ascan));
        addAction("Settings_TOFDSettings_BscanTab",
                ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Bscan));
        addAction("Settings_TOFDSettings_3DTab",
                ((UiCalibrationTofdConv) getComponent()).getScanTabbedPanel().getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Scan3D));
        addAction("Settings_TOFDSettings_Reset", getComponent().getBtnReset());
        addAction("Settings_TOFDSettings_Modify_Thickness_Yes", getComponent().getModifyThicknessPopup().getBtnYes());
        addAction("Settings_TOFDSettings_Modify_Thickness_No", getComponent().getModifyThicknessPopup().getBtnNo());

        // Gestion du choix de rafale
        addSynchro(getContext().getCurrentRafaleIndexProperty().createUniSynchro(getComponent().getInfoRafaleSelector(), "selectedItem"));

        // The angle field shows the refraction angle, formatted by a preference node with two
        // digit arguments.
        addSynchro(getRefractionAngleNode().createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfAngle(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfAngle(),
                "DecimalFormat"));

        // The PCS field edits through the validated local PCS node, wrapped in a mm/inch node with
        // two and two digits.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getLocalPCSNode(), 2, 2)
                .createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfPCS(), "value"));

        // The H field shows the ray intersection depth, already converted and formatted by its
        // compute node.
        addSynchro(getRaysIntersectionNode().createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfH(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfH(),
                "DecimalFormat"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfThickness(),
                "DecimalFormat"));

        // The Validate button follows the local validator for both its enabled state and its valid
        // mode.
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getBtnValider(), "validMode"));

        // Example: ticking the lateral box with the backwall box ticked gives BOTH; unticking it
        // leaves BACKWALL; unticking both gives null.
        addSynchro(getCalibTofdConvNode().getEnumWaveTypeNode().createSynchro(getComponent().getCheckboxOndeLat(), "selected",
                new AConverterWithNullSource<EnumWaveType, Boolean>() {

                    @Override
                    public Boolean getValueIfSourceNull() {
                        return false;
                    }

                    @Override
                    public Boolean convertForward(EnumWaveType value) {
                        switch (value) {
                        case LATERAL:
                        case BOTH:
                            return true;
                        default:
                            return false;
                        }
                    }

                    @Override
                    public EnumWaveType convertReverse(Boolean value) {
                        // The two checkboxes together encode the wave type. Unchecking both gives
                        // null, and null disables the calibration button.
                        if (value) {
                            if (getComponent().getCheckboxEchoFond().isSelected()) {
                                return EnumWaveType.BOTH;
                            } else {
                                return EnumWaveType.LATERAL;
                            }
                        } else {
                            if (getComponent().getCheckboxEchoFond().isSelected()) {
                                return EnumWaveType.BACKWALL;
                            } else {
                                return null;
                            }
                        }
                    }
                }));

        // The mirror of the lateral converter, with the backwall box as primary and the lateral
        // box as partner.
        addSynchro(getCalibTofdConvNode().getEnumWaveTypeNode().createSynchro(getComponent().getCheckboxEchoFond(), "selected",
                new AConverterWithNullSource<EnumWaveType, Boolean>() {

                    @Override
                    public Boolean getValueIfSourceNull() {
                        return false;
                    }

                    @Override
                    public Boolean convertForward(EnumWaveType value) {
                        switch (value) {
                        case BACKWALL:
                        case BOTH:
                            return true;
                        default:
                            return false;
                        }
                    }

                    @Override
                    public EnumWaveType convertReverse(Boolean value) {
                        if (value) {
                            if (getComponent().getCheckboxOndeLat().isSelected()) {
                                return EnumWaveType.BOTH;
                            } else {
                                return EnumWaveType.BACKWALL;
                            }
                        } else {
                            if (getComponent().getCheckboxOndeLat().isSelected()) {
                                return EnumWaveType.LATERAL;
                            } else {
                                return null;
                            }
                        }
                    }
                }));

        // The two gate summaries push their localized detection / threshold labels into the
        // component.
        addSynchro(getGateLatLabelResumeNode().createUniSynchro(getComponent().getLblResumeGateLat(), "localizedString"));
        addSynchro(getGateBackLabelResumeNode().createUniSynchro(getComponent().getLblResumeGateBack(), "localizedString"));

        // After calibration, the unit selector and Reset are enabled while the thickness, PCS,
        // wave-type boxes and gate buttons are disabled; a false flag reverses this.
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getTofdUnitChoiceSelector(),
                "enabled"));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getFtfThickness(), "enabled", new ForwardBooleanInvertionConverter()));
        addSynchro(getBtnCalibrationEnabledNode().createUniSynchro(getComponent().getBtnCalibTofd(), "enabled"));
        // The node-to-selector direction is a one-way synchro; the selector-to-node direction is
        // handled by the listener attached below.
        addSynchro(getTOFDUnitNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getTofdUnitChoiceSelector(), "selectedItem"));

        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getBtnReset(), "enabled"));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getCheckboxEchoFond(), "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getCheckboxOndeLat(), "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getBtnGateBack(), "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getBtnGateLat(), "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getFtfPCS(), "enabled", new ForwardBooleanInvertionConverterWithNullSource()));


        ((UiCalibrationTofdConv) getComponent()).getTofdUnitChoiceSelector().addPropertyChangeListener("selectedItem", getTofdUnitPCL());

        // The thickness label shows whether the weld or the part thickness applies.
        addSynchro(getEThicknessNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getLblThickness(), "value"));

        // Edits in the thickness field reach only the local thickness node; the colour follows the
        // local thickness multi-validator.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getLocalThicknessNode()).createSynchro(((UiCalibrationTofdConv) getComponent()).getFtfThickness(), "value"));
        addSynchro(getLocalThicknessMultiValidatorNode().createUniSynchro(((UiCalibrationTofdConv) getComponent()).getFtfThickness(), "enumValidityState", ConverterFactory.getSingleton().getValidationColorConverter()));


        // The three unit labels follow the distance unit preference.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblPCSUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblThicknessUnit(),"value"));
    }

    public AComputeNode<UiCalibrationTofdConv.EThickness> getEThicknessNode() {
        if (eThicknessNode == null) {
            // Unlike most compute nodes here, this one is built without the presenter as activity.
            eThicknessNode = new AComputeNode<UiCalibrationTofdConv.EThickness>(UiCalibrationTofdConv.EThickness.class) {
                @Override
                protected UiCalibrationTofdConv.EThickness computePropertyValue() {
                    // The label shows the weld thickness when a weld is defined, and the part
                    // thickness otherwise.
                    return (getPieceParametriqueNode().getWeldNode().getValue() == null)? UiCalibrationTofdConv.EThickness.PIECE:UiCalibrationTofdConv.EThickness.WELD;
                }
            };
            eThicknessNode.addDependency(getPieceParametriqueNode().getWeldNode());
        }
        return eThicknessNode;
    }

    /** Gestion double enregistrement*/

    private INumberNode<Double> thicknessNode;
    /**
     * This is a local copy of the thickness. It is committed to the model only through the
     * thickness confirmation popup.
     */
    public INumberNode<Double> getLocalThicknessNode() {
        if (thicknessNode == null) {
            // Starts at 0.0, which keeps the calibration button disabled until entryRoutine copies
            // the model thickness in.
            thicknessNode = NodeFactory.getInstance().createNumberNode(0.0d);
        }
        return thicknessNode;
    }

    private IValidatorNode<Double> thicknessValidatorNode;
    public IValidatorNode<Double> getLocalThicknessValidatorNode() {
        if (thicknessValidatorNode == null) {
            // Registered for activity updates so its state refreshes with the presenter.
            thicknessValidatorNode = new AValidatorNode<Double>(getLocalThicknessNode(), this) {
                {
                    addActivityUpdate(this);
                }

                @Override
                public boolean verify(Double value) {
                    // A null thickness is accepted; any set thickness must be strictly positive.
                    if (value != null) {
                        return value > 0.0;
                    }
                    return true;
                }
            };
        }
        return thicknessValidatorNode;
    }

    private IMultiValidatorNode thicknessMultiValidatorNode;
    public IMultiValidatorNode getLocalThicknessMultiValidatorNode() {
        if (thicknessMultiValidatorNode == null) {
            thicknessMultiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

            // Thickness field validity combines the shared piece validator with the local
            // thickness check.
            thicknessMultiValidatorNode.addValidatorNode(getPieceValidatorNode());
            thicknessMultiValidatorNode.addValidatorNode(getLocalThicknessValidatorNode());

        }
        return thicknessMultiValidatorNode;
    }

    private SwitchedNumberNode<Boolean, Double> thicknessMultiNode;
    public SwitchedNumberNode<Boolean, Double> getThicknessMultiNode() {
        if (thicknessMultiNode == null) {
            // The thickness is read from the parallelepiped when one exists, and from the outer
            // cylinder otherwise.
            thicknessMultiNode = new SwitchedNumberNode<>(Double.class, new ExistenceNode(
                    getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode()));
            thicknessMultiNode.addRefNode(Boolean.TRUE, getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode().getEpaisseurNode());
            thicknessMultiNode.addRefNode(Boolean.FALSE, getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
        }
        return thicknessMultiNode;
    }

    private PropertyChangeListener getTofdUnitPCL() {
        if (tofdUnitPCL == null) {
            // Wrapped as a presenter listener, so the routine runs through the presenter's
            // listening control.
            tofdUnitPCL = new PresenterPropertyChangeListener(this){

                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    if (evt.getNewValue() instanceof EnumTofdUnit) {
                        EnumTofdUnit tofdUnit = (EnumTofdUnit) evt.getNewValue();
                        switchAscanScale(tofdUnit);
                    }
                }
            };
        }
        return tofdUnitPCL;
    }

    private AComputeNode<Boolean> getBtnCalibrationEnabledNode() {
        if (btnCalibrationEnabledNode == null) {
            btnCalibrationEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

                @Override
                protected Boolean computePropertyValue() {
                    // 0 at startup and changing PCS, settings not validated
                    if (getLocalThicknessNode().getValue() != 0 && getLocalPCSNode().getValue() != 0) {
                        if (!(boolean) getPieceValidatorNode().getValue()) {
                            return false;
                        } else {
                            boolean bPeakLateral = true;
                            // A peak is checked only when its wave is in use; for example in
                            // LATERAL mode an invalid backwall peak does not disable the button.
                            if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL ||
                                    getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
                                bPeakLateral = (boolean) lateralPeakResult.getValidityNode().getValue();
                            }
                            boolean bPeakBackwall = true;
                            if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BACKWALL ||
                                    getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH) {
                                bPeakBackwall = (boolean) backwallPeakResult.getValidityNode().getValue();
                            }

                            Boolean isCalibrated = getCalibTofdConvNode().getCalibratedNode().getValue();
                            // default value if 'Autoriser TOFD' was never checked
                            EnumWaveType enumWaveType = getCalibTofdConvNode().getEnumWaveTypeNode().getValue();

                            return bPeakLateral && bPeakBackwall && isCalibrated != null && !isCalibrated && enumWaveType != null;
                        }
                    }
                    return false;
                }

            };

            // Each input read by the compute method is a dependency, including both peak validity
            // nodes.
            btnCalibrationEnabledNode.addDependency(getLocalPCSNode());
            btnCalibrationEnabledNode.addDependency(getLocalThicknessNode());
            btnCalibrationEnabledNode.addDependency(getPieceValidatorNode());
            btnCalibrationEnabledNode.addDependency(getCalibTofdConvNode().getEnumWaveTypeNode());
            btnCalibrationEnabledNode.addDependency(getCalibTofdConvNode().getCalibratedNode());
            btnCalibrationEnabledNode.addDependency(lateralPeakResult.getValidityNode());
            btnCalibrationEnabledNode.addDependency(backwallPeakResult.getValidityNode());

            addActivityUpdate(btnCalibrationEnabledNode);
        }

        return btnCalibrationEnabledNode;
    }

    private AComputeNode<ILocalizedString> getGateLatLabelResumeNode() {
        if (gateLatLabelResumeNode == null) {
            gateLatLabelResumeNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                {
                    addActivityUpdate(this);
                }
                @Override
                protected ILocalizedString computePropertyValue() {
                    final Porte porte = getCalibTofdConvNode().getGateLateralNode().getValue();
                    // The summary is empty until the gate has both a detection and a threshold.
                    if (porte != null && porte.getDetection() != null && porte.getThreshold() != null) {
                        ILocalizedString lsDetection = new LocalizedString(resourceBundle, LangUtils.getBundleKey(porte.getDetection()));
                        ILocalizedString lsSeuil = new LocalizedString(resourceBundle, LangUtils.getBundleKey(porte.getThreshold().getType()));
                        return new LocalizedStringConcat(lsDetection, new LocalizedStringConstant(" / "), lsSeuil);
                    } else {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                }
            };
            // The node depends on the gate itself, its detection, and the threshold level and
            // type.
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode());
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode().getDetectionNode());
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode().getThresholdNode().getLevelNode());
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode().getThresholdNode().getTypeNode());
        }

        return gateLatLabelResumeNode;
    }

    private AComputeNode<ILocalizedString> getGateBackLabelResumeNode() {
        if (gateBackLabelResumeNode == null) {
            gateBackLabelResumeNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                {
                    addActivityUpdate(this);
                }
                @Override
                protected ILocalizedString computePropertyValue() {
                    final Porte porte = getCalibTofdConvNode().getGateBackwallNode().getValue();
                    if (porte != null && porte.getDetection() != null && porte.getThreshold() != null) {
                        ILocalizedString lsDetection = new LocalizedString(resourceBundle, LangUtils.getBundleKey(porte.getDetection()));
                        ILocalizedString lsSeuil = new LocalizedString(resourceBundle, LangUtils.getBundleKey(porte.getThreshold().getType()));
                        return new LocalizedStringConcat(lsDetection, new LocalizedStringConstant(" / "), lsSeuil);
                    } else {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                }
            };
            // Same dependency set as the lateral summary, on the backwall gate.
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode());
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode().getDetectionNode());
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode().getThresholdNode().getLevelNode());
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode().getThresholdNode().getTypeNode());
        }

        return gateBackLabelResumeNode;
    }

    private AComputeNode<Double> getRefractionAngleNode() {
        if (refractionAngleNode == null) {
            refractionAngleNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // A null wedge angle is taken as 0 before the refraction angle is computed.
                    Double angle = getAngleNode().getValue();
                    double result = ImpactTools.computeRefractionAngle((SabotIncline) getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue(),
                            (Piece) getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getValue(), (angle != null) ? angle : 0);
                    // The result goes through the angle field's validator, so the node holds the
                    // value as displayed.
                    return (Double) ((UiCalibrationTofdConv) getComponent()).getFtfAngle().getValidator().formatValue(result);
                }

            };
            // Depends on the wedge angle, the inclined wedge and the piece, so any of them
            // changing recomputes the angle.
            refractionAngleNode.addDependency(getAngleNode());
            refractionAngleNode.addDependency(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode());
            refractionAngleNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());

            addActivityUpdate(refractionAngleNode);
        }

        return refractionAngleNode;
    }

    private AComputeNode<Double> getRaysIntersectionNode() {
        if (raysIntersectionNode == null) {

            raysIntersectionNode = new AComputeNode<Double>(Double.class, this) {

                @Override
                protected Double computePropertyValue() {
                    Double pcs = (Double) getCurrentRafaleTransducerPositionningNode().getPcsNode().getValue();
                    if (pcs == null) {
                        pcs = 0.d;
                    }
                    // The intersection depth is converted to the display unit before formatting. A
                    // null PCS counts as 0.
                    double refractionAngle = Math.toRadians((Double) getRefractionAngleNode().getValue());
                    final Geometrie geometrie = getPieceParametriqueNode().getGeometrieNode().getValue();
                    // The intersection uses the parametric geometry, the angle in radians and the
                    // PCS, then is converted for display.
                    double result = ImpactTools.computeRayIntersection(geometrie, refractionAngle, pcs);
                    return (Double) ((UiCalibrationTofdConv) getComponent()).getFtfH().getValidator().formatValue(MmInchConverter.get().convertForward(result));
                }

            };
            // Depends on PCS and on the refraction angle node, so wedge or piece changes also
            // propagate through the angle.
            raysIntersectionNode.addDependency(getCurrentRafaleTransducerPositionningNode().getPcsNode());
            raysIntersectionNode.addDependency(getRefractionAngleNode());

            addActivityUpdate(raysIntersectionNode);
        }

        return raysIntersectionNode;
    }

    private void updateBound(PorteNode gateNode) {
        // Each gate range is kept inside the window defined by the start and the depth.
        double T0 = getCalibTofdConvNode().getDepartNode().getValue();
        double L = getCalibTofdConvNode().getProfondeurNode().getValue();

        ForEachProcedures.updateGateRange(T0, L, gateNode.getRangeNode());
    }

    private void updateRafaleList() {
        // Transducers and salvos are read from the model values to build the selector label.
        final List<Transducer> transducers = getContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        final List<Rafale> rafales = getContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();

        Transducer t;

        for (Rafale rafale : rafales) {
            // Only the current salvo's label is set, at index 0 of the selector, named with its
            // reception transducer.
            if (rafale.equals(getContext().getCurrentRafaleNode().getValue())) {
                t = rafale.getTransducerReception();
                getComponent().getInfoRafaleSelector().setLabel(ImpactModelUtilities.getSalvoName(rafale, t, rafales, transducers), 0);
            }
        }
    }

    private DoublePropertyNode getAngleNode() {
        return getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode();
    }

    private boolean hasTCG() {
        // Unboxed, so the current salvo must have a TCG flag set.
        return (boolean) getContext().getCurrentRafaleNode().getHasTCGNode().getValue();
    }

    private void valider() {
        // The base class writes gain, delay and depth first, so the TCG check below sees the gain
        // change flag for this edit.
        updateGainDelayDepth();
        // A gain change on a salvo with TCG cancels that salvo's amplitude TCG calibration.
        if (hasTCG() && getModifGainNode().getValue()) {
            CancelProcedures.cancelCalibrationAmplitudeTCGCurrentRafale();
        }
        // entryRoutine reads this state to keep the PCS on the next entry instead of recomputing
        // it.
        getCalibTofdConvNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        computePENativeTrajet();

    }

    private static TransducerPositionningNode getCurrentRafaleTransducerPositionningNode() {
        // Positions are keyed by the emission transducer node of the current salvo.
        return getMapTransducerPositionningNode().getElementNode(getCurrentRafaleNode().getTransducerEmissionNode());
    }

    private static MapTransducerPositionningNode getMapTransducerPositionningNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
    }

    @Override
    protected void validateModel() {
        // Mise à jour bornes des portes
        updateBound(getCalibTofdConvNode().getGateBackwallNode());
        updateBound(getCalibTofdConvNode().getGateLateralNode());
    }

    @Override
    protected void preInitModel() {
        // Colours are fixed before the model is initialised, matching the constants
        // getGateColorNode returns.
        getCalibTofdConvNode().getGateLateralNode().getColorNode().setValue(UiColorFactory.General.Gate.GATE_2.getRGB());
        getCalibTofdConvNode().getGateBackwallNode().getColorNode().setValue(UiColorFactory.General.Gate.GATE_1.getRGB());
    }

    private IMultiValidatorNode getLocalValidatorNode() {
        if (localValidatorNode == null) {
            // Combines local settings, the shared static chain of piece and PCS, and the local
            // thickness check.
            localValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localValidatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            localValidatorNode.addValidatorNode(getValidatorNode());
            localValidatorNode.addValidatorNode(getLocalThicknessValidatorNode());
        }
        return localValidatorNode;
    }

    public static IMultiValidatorNode getValidatorNode() {
        return getValidatorNode(getCurrentRafaleNode());
    }

    public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode) {
        // This validator is static and built only once. The rafaleNode argument is ignored, so
        // every instance shares the validator of the first call.
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // The shared chain holds the piece validator and a PCS validity built with
            // TrueActivity.
            validatorNode.addValidatorNode(getPieceValidatorNode());
            validatorNode.addValidatorNode(buildPCSValidatorNode());
        }

        return validatorNode;
    }

    private static IMultiValidatorNode pieceValidatorNode;
    private static IMultiValidatorNode getPieceValidatorNode() {
        if (pieceValidatorNode == null) {
            // Built once from the global piece node with TrueActivity and shared by every chain
            // that adds it.
            PieceNode<Piece> pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
            pieceValidatorNode = UiPiecePr.buildValidatorNode(pieceNode, TrueActivity.get());
        }

        return pieceValidatorNode;
    }

    public static IMultiValidatorNode getLocalGateSettingsValidatorNode() {
        if (localGateSettingsValidatorNode == null) {
            localGateSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Built once from the calibration node current at first call: start, depth, digitiser
            // range, PCS and both gate bounds.
            localGateSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getDepartNode().getValidatorNode());
            localGateSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getProfondeurNode().getValidatorNode());
            // The digitiser range here uses the reception transducer's sampling frequency.
            localGateSettingsValidatorNode.addValidatorNode(buildDigitRangeValidityNode(getCalibTofdConvNode(),
                    getCurrentRafaleNode().getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode()));

            localGateSettingsValidatorNode.addValidatorNode(buildPCSValidatorNode());
            localGateSettingsValidatorNode.addValidatorNode(APortesPr.buildBasicGateBoundsValidator(getCalibTofdConvNode().getGateBackwallNode()));
            localGateSettingsValidatorNode.addValidatorNode(APortesPr.buildBasicGateBoundsValidator(getCalibTofdConvNode().getGateLateralNode()));
        }
        return localGateSettingsValidatorNode;
    }

    public static IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // The full local settings add the gain validator on top of the gate settings chain.
            localSettingsValidatorNode.addValidatorNode(getLocalGateSettingsValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getGainNode().getValidatorNode());
        }

        return localSettingsValidatorNode;
    }

    private static IValidityNode buildDigitRangeValidityNode(CalibrationTofdConvNode calibTofdNode, IRONode<Double> samplingFrequencyNode) {
        final IRONode<Double> minNode = new MinDigitDepthNode(samplingFrequencyNode);
        final IRONode<Double> maxNode = new MaxDigitDepthNode(samplingFrequencyNode);
        // The validator node is rebuilt whenever either digitiser bound changes.
        final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
            {
                addDependency(minNode);
                addDependency(maxNode);
            }

            @Override
            protected INumberValidator<Double> computePropertyValue() {
                // The depth must stay between the digitiser minimum and maximum for the reception
                // sampling frequency.
                return new BasicDoubleValidator(maxNode.getValue(), minNode.getValue(), 0.);
            }
        };
        // The validity node checks the depth against the current validator.
        return new ValidityNode<Double>(calibTofdNode.getProfondeurNode(), validatorNode);
    }

    private static IValidityNode buildPCSValidatorNode() {
        // Each call builds a new PCS validator with TrueActivity and keeps only its validity node.
        return buildPcsValidatorNode(TrueActivity.get()).getValiditorNode();
    }

    @Override
    protected boolean checkGateConfiguration() {
        // Both the gate settings and an existing gate data accessor are required.
        return (boolean) getLocalGateSettingsValidatorNode().getValue() && GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor() != null;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Final, so subclasses cannot replace the settings producer.
        return new SettingsGeneratorDataProducerGeneric();
    }

    @Override
    protected GainNode getGainNode() {
        // The base class uses these nodes for gain, start and range; all come from the calibration
        // node.
        return getCalibTofdConvNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        return getCalibTofdConvNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getCalibTofdConvNode().getProfondeurNode();
    }

    public UiNavigationParametersPr<?> getNavigationPresenter() {
        UiNavigationParameters panel = getComponent().getPanelNavigation();
        // The cast assumes the navigation panel's presenter is a UiNavigationParametersPr.
        return (UiNavigationParametersPr<?>) panel.getPresenter();
    }

    private IGateGrObjNodeContext<Porte> gateNodeContext;

    private IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {
            final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().<Integer> createExternalNode(Integer.class);
            final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider()
                    .getCurrentHALFwPropertiesNode();
            // The amplitude reference is recomputed from the current firmware properties whenever
            // they change.
            final IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {

                @Override
                protected Double computePropertyValue() {
                    final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
                }
            };

            gateNodeContext = new AGateNodeContext<Porte>() {
                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    return getCurrentRafaleIndexProperty();
                }

                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return selectedGateIdNode;
                }

                @Override
                public Set<Integer> getAllSalvoIds() {

                    // Only the current salvo is listed, read at call time.
                    final int salvoId = getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }

                @Override
                public Set<Integer> getAllGateIds(final int salvoId) {
                    final Stream<Integer> gateIdStream = IntStream.of(EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(),
                            EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()).boxed();
                    // Only the lateral and backwall peak gates exist in this step.
                    return gateIdStream.collect(Collectors.toCollection(HashSet::new));
                }

                @Override
                public PieceParametriqueNode getPieceNode() {
                    return getPieceParametriqueNode();
                }

                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    return getCurrentRafaleNode();
                }

                @Override
                public PorteNode getGateNode(final int salvoId, final int gateId) {
                    // Only the two peak gate ids are known here; any other id throws.
                    if (gateId == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
                        return getCalibTofdConvNode().getGateLateralNode();
                    } else if (gateId == EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()) {
                        return getCalibTofdConvNode().getGateBackwallNode();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(final int salvoId) {
                    // The calibration node itself supplies the navigation parameters for every
                    // salvo id.
                    return getCalibTofdConvNode();
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return ampRefNode;
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(final int salvoId, final int gateId) {
                    // Each call returns a new fixed position accessor at 0, since this step does
                    // not scan.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.), false);
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(final int salvoId, final int gateId) {
                    // A shot count of 1 makes each list a single copy of the peak node.
                    final IRONode<Integer> shotCountNode = NodeFactory.getInstance().<Integer> createExternalNode(1);

                    if (gateId == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
                        // These peaks read the peak views, so those views must exist before this
                        // is called.
                        return new NCopyListRONode<IPeak>(viewMaxCrossLateralWave.getPeakResult().getPeakNode(), shotCountNode);
                    } else if (gateId == EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()) {
                        return new NCopyListRONode<IPeak>(viewMaxCrossBackwallWave.getPeakResult().getPeakNode(), shotCountNode);
                    } else {
                        // An unknown gate id gets a list over a new external peak node instead of
                        // throwing.
                        return new NCopyListRONode<IPeak>(NodeFactory.getInstance().<IPeak> createExternalNode(IPeak.class), shotCountNode);
                    }
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // Both formatters are the presenter's own, so every gate shares them.
                    return UiCalibrationTofdConvPr.this.getAmpUnitFormatter();
                }

                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UiCalibrationTofdConvPr.this.getTofUnitFormatter();
                }
            };
        }

        return gateNodeContext;
    }

    public IAScanGateGrObjNodeProvider getGateBackwallNodeProvider() {
        // The salvo index is read at call time; shot and skew indices are fixed at 0 and the gate
        // is editable.
        final int salvoId = getCurrentRafaleIndexProperty().getValue();
        final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().<Integer> createExternalNode(0);
        final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().<Integer> createExternalNode(0);
        final IRONode<Boolean> editableNode = NodeFactory.getInstance().getTrueConstNode();
        // Gate index 0 is the backwall gate here, and index 1 below is the lateral gate.
        return getGateNodeManager().createGateNodeProvider(salvoId, 0, shotIndexNode, skewIndexNode, editableNode);

    }

    public IAScanGateGrObjNodeProvider getGateLateralNodeProvider() {
        final int salvoId = getCurrentRafaleIndexProperty().getValue();
        final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().<Integer> createExternalNode(0);
        final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().<Integer> createExternalNode(0);
        final IRONode<Boolean> editableNode = NodeFactory.getInstance().getTrueConstNode();
        // Same construction as the backwall provider but with gate index 1.
        return getGateNodeManager().createGateNodeProvider(salvoId, 1, shotIndexNode, skewIndexNode, editableNode);
    }

    @Override
    public IView getViewFromId(String idView) {
        // Ids are matched by equals; a null id throws a NullPointerException and an unknown id
        // throws UnsupportedOperationException.
        if (idView.equals("AScanTofd")) {
            return viewAscanTofd;
        } else if (idView.equals("BScanTofd")) {
            return viewBscanTofd;
        } else if (idView.equals("View3D")) {
            return view3d;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        // Views are matched by reference, so a deleted view, whose field is null, is no longer
        // found.
        if (view == viewAscanTofd) {
            return "AScanTofd";
        } else if (view == viewBscanTofd) {
            return "BScanTofd";
        } else if (view == view3d) {
            return "View3D";
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected ImpactNavigationPanel.StepNavigation getStepNavigation() {
        // Identifies this step to the navigation panel.
        return ImpactNavigationPanel.StepNavigation.CALIB_TOFD_CONV;
    }

}
