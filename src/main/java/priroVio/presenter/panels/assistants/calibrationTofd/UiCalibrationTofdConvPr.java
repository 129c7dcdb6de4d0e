/*
 * Runs the TOFD calibration assistant for the current rafale. It ties the wizard's fields, buttons
 * and three tabs (A-scan, B-scan, 3D) to the rafale's CalibrationTofdConvNode, and runs live
 * acquisition into the views. It turns the times of flight read at the lateral-wave and backwall
 * peaks into TD, PCS, start and range. entryRoutine seeds PCS, thickness and TD and takes the
 * reset snapshots; createScans then builds the views, the peak views and the gate graphics on one
 * shared view context, and the handlers answer topics fired by the buttons registered in install.
 * Layered multi-validator nodes decide when acquisition may start and when OK is enabled, and a
 * static per-rafale cache holds the step's global validator. Validate and Cancel both go back to
 * the calibration summary; Cancel undoes node edits and restores the saved PCS, offset and TD.
 */
package priroVio.presenter.panels.assistants.calibrationTofd;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.assistants.calibrationTofd.UiCalibrationTofdConv;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.panels.assistants.gates.AGatesPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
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
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorActivity;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.ValidityNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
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
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MinDigitDepthNode;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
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
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.TofdCalibrationTools;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiCalibrationTofdConvPr
        extends ACVScanPresenter<UiCalibrationTofdConv, IFullSettingsData> {

    /**
     * A-scan of the SIGNAL gate. The gate and peak graphics and both peak views are built on it,
     * so addROIToAscan does nothing while it is null.
     */
    private IView viewAscanTofd;
    /**
     * B-scan built from the DScan grid that populateDataAccessorProvider registers for the SIGNAL
     * gate.
     */
    private IView viewBscanTofd;
    /**
     * 3D view created in createScans; cameraTrigger swaps its camera when PCS, offset or the
     * auto-reset preference change.
     */
    private IImpactViewVTK3D view3d;

    /**
     * Peak views for the lateral gate and the backwall gate. The calibration handler reads their
     * times of flight, and the gate context wraps their peaks as one-element lists. deleteScans
     * releases and nulls both.
     */
    private IViewPeakResult viewMaxCrossLateralWave;
    private IViewPeakResult viewMaxCrossBackwallWave;

    /**
     * Lazily built context shared by the A-scan, B-scan, peak views and unit formatters;
     * deleteScans nulls it so the next createScans starts from a fresh one.
     */
    private IIbstViewContextImpact viewContext;

    /**
     * Lazy computed nodes that feed read-only fields and the calibration button; each is
     * registered for activity updates when first built.
     */
    private AComputeNode<Double> raysIntersectionNode;
    private AComputeNode<Double> refractionAngleNode;
    private AComputeNode<ILocalizedString> gateLatLabelResumeNode;
    private AComputeNode<ILocalizedString> gateBackLabelResumeNode;
    private AComputeNode<Boolean> btnCalibrationEnabledNode;

    /**
     * Listener on the TOFD unit selector, created once and kept so the same instance is reused.
     */
    private PropertyChangeListener tofdUnitPCL;
    /**
     * Snapshots taken in entryRoutine; Cancel restores all three, while Reset restores PCS only in
     * BOTH mode.
     */
    private double pcsResetValue;
    private double offsetResetValue;
    private double tdResetValue;
    /**
     * Deep clones of the two gates taken by saveValue, so later gate edits cannot change the saved
     * ranges.
     */
    private Porte lateralResetValue;
    private Porte backwallResetValue;

    // peak results of the lateral wave and backwall echo gates
    private final PeakResult lateralPeakResult = new PeakResult();
    private final PeakResult backwallPeakResult = new PeakResult();

    /**
     * Validator layers: the gate layer checks start, range, digitizer depth, PCS and gate bounds;
     * the settings layer adds gain; the local layer adds the rafale validator and thickness and
     * enables OK.
     */
    private IMultiValidatorNode localSettingsValidatorNode;
    private IMultiValidatorNode localGateSettingsValidatorNode;
    private IMultiValidatorNode localValidatorNode;
    private IValidatorNode<Double> offsetValidatorNode;
    /**
     * PIECE or WELD, shown as the thickness label, depending on whether the specimen has a weld.
     */
    private AComputeNode<UiCalibrationTofdConv.EThickness> eThicknessNode;

    // save for reset
    private double startValue;
    private double rangeValue;

    /**
     * Zoom manager and context, both built on first use; the context is dropped in leaveRoutine
     * while the manager is kept and only uninstalled.
     */
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;

    /**
     * External flag, false at creation, handed to the B-scan colour scale provider.
     */
    private INode<Boolean> paletteShowedNode;
    /**
     * Once true, the calibration keeps the typed TD instead of computing it; the wedge delay
     * converter sets it, and entry and Reset clear it.
     */
    private boolean tdEdited = false; // edited by hand
    /**
     * Once true, BOTH mode keeps the typed PCS instead of deriving it from the lateral echo; the
     * PCS field converter sets it, and entry and Reset clear it.
     */
    private boolean pcsEdited = false; // edited by hand
    /**
     * Built once by getCameraTrigger; createScans calls that getter only so the trigger and its
     * dependencies exist.
     */
    private AMultiInvalidationTrigger cameraTrigger;

    /**
     * True when the selected wave type uses the backwall or the lateral gate; their graphics are
     * shown only when the node is true.
     */
    private AComputeNode<Boolean> visibilityBackwallNode;
    private AComputeNode<Boolean> visibilityLateralNode;

    /**
     * Built lazily from the view context's amplitude unit node. The gate context reuses it for
     * every gate through its formatter overrides.
     */
    IUnitFormatter ampUnitFormatter;

    /**
     * Built lazily from the A-scan depth unit node. leaveRoutine sets it back to null so it is
     * rebuilt against the next view context.
     */
    IUnitFormatter tofUnitFormatter;

    /**
     * Rejects a calibration thickness of zero or less; a null thickness passes.
     */
    private IValidatorNode<Double> thicknessValidatorNode;

    /**
     * Joins the specimen validator with the thickness validator; its state colours the thickness
     * field.
     */
    private IMultiValidatorNode thicknessMultiValidatorNode;

    /**
     * Writes to whichever specimen thickness exists: the parallelepiped one, or else the outer
     * cylinder one.
     */
    private SwitchedNumberNode<Boolean, Double> thicknessMultiNode;

    public UiCalibrationTofdConvPr(UiCalibrationTofdConv component) {
        super(component);
    }

    private void undo() {
        getCalibTofdConvNode().undo();
    }

    /**
     * CANCEL turns listening off first, so the undo runs while this presenter is not listening;
     * any other state validates. Both paths then show the calibration summary and reselect the
     * calibration ribbon button.
     */
    private void exitPresenter(PresenterExitState state) {
        if (state == PresenterExitState.CANCEL) {
            setListening(false);
            undo();
        } else {
            valider();
        }

        getFrameImpact().getUiCalibration()
                .showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Modify_Thickness_No")
    public void onCalibrationTofdConvModifyThicknessNo(String topic, Object data) {
        // No: close the popup and leave as a cancel, so the calibration changes are undone and the
        // specimen thickness stays as it was.
        getFrameImpact().removePanel(getComponent().getModifyThicknessPopup());
        exitPresenter(PresenterExitState.CANCEL);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Modify_Thickness_Yes")
    public void onCalibrationTofdConvModifyThicknessYes(String topic, Object data) {
        // Yes: copy the calibration thickness into the specimen geometry through the switched
        // node. Paths and laws are then recomputed for the new thickness before the step is
        // validated.
        getThicknessMultiNode().setValue(getCalibTofdConvNode().getThicknessNode().getValue());
        getFrameImpact().removePanel(getComponent().getModifyThicknessPopup());
        recomputeLaws();

        exitPresenter(PresenterExitState.VALIDATE);
    }

    /**
     * Recomputes, for every rafale in the calibration list, the paths that depend on the specimen.
     * computing records whether any job started, so processing mode is entered only when there is
     * work.
     */
    private void recomputeLaws() {
        boolean computing = false;
        ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext()
                .getImpactNode()
                .getCalibrationNode()
                .getRafalesNode()
                .getListRafaleNode();

        // Rafales are taken by index, and the same index i selects the matching impact model for
        // each one.
        for (int i = 0; i < rafaleNodeList.size(); i++) {
            RafaleNode rafaleNode = rafaleNodeList.getNodeAt(Rafale.class, i);
            BalayageNode<Balayage> balayageNode = rafaleNode
                    .getCalibrationTirsNode()
                    .getCalibrationBalayageNode()
                    .getBalayageNode();
            // Rafales with scan settings get the full law and path computation on their
            // Calibration_PosBal model; among the others, only TOFD-mode rafales get the native
            // path computation on their Calibration_TofdConv model.
            if (balayageNode.getReglagesNode().getValue() != null) {
                getApplication()
                        .getModelImpact(ModelMode.Calibration_PosBal, i)
                        .getServicesCiva()
                        .calculerLoisEtTrajet();
                computing = true;
            } else {
                if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                    ((ServicesCivaModel) getApplication()
                            .getModelImpact(ModelMode.Calibration_TofdConv, i)
                            .getServicesCiva()).computePENativeTrajet();
                    computing = true;
                }
            }
        }

        // The exit task is submitted to the shared computing thread instead of running at once, so
        // processing mode lasts until that thread reaches it. invokeAndWait holds the thread until
        // the UI has left processing mode.
        if (computing) {
            getFrameImpact().enterProcessingMode();
            ServicesCivaModel.getComputingThread().submit(() -> {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        getFrameImpact().exitProcessingMode();
                    });
                } catch (InterruptedException | InvocationTargetException e) {
                    // Interruption or a failure inside the UI call is rethrown unchecked from the
                    // computing task.
                    throw new RuntimeException(e);
                }
            });
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Validate")
    public void onCalibrationTOFDValider(String topic, Object data) {
        // The popup opens only when the calibration thickness differs from the specimen thickness
        // and the specimen is not a Cao2D5 piece. For example, 25 against 20 on a plain plate
        // opens it, and the Yes/No topics finish the exit.
        if (!getCalibTofdConvNode().getThicknessNode()
                .getValue()
                .equals(getThicknessMultiNode().getValue())
                && !ImpactTools.isCao2D5(getPieceParametriqueNode().getValue())) {
            getFrameImpact().putPanel(getComponent().getModifyThicknessPopup());
            // The request for this topic is completed here because the exit itself waits for a
            // popup answer.
            RequestServiceProvider.getInstance().complete(topic);
        } else {
            // Equal thicknesses, or any Cao2D5 specimen, validate at once without asking.
            exitPresenter(PresenterExitState.VALIDATE);
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Cancel")
    public void onCalibrationTOFDAnnuler(String topic, Object data) {
        // Unlike exitPresenter(CANCEL), this path also undoes the specimen node and writes back
        // the PCS, offset and TD captured in entryRoutine.
        setListening(false);

        undo();
        getPieceNode().undo();
        // restore value
        getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
        getCurrentRafaleTransducerPositionningNode().getOffsetNode().setValue(offsetResetValue);
        // TD is restored on the calibration node, while PCS and offset go to the current rafale's
        // transducer positioning node.
        getCalibTofdConvNode().getComputedTDNode().setValue(tdResetValue);

        // Same ending as exitPresenter: back to the calibration summary with the calibration
        // button selected.
        getFrameImpact()
                .getUiCalibration()
                .showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
        getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_AscanTab")
    public void onTofdAscanEnabled(String topic, Object data) {
        // The tab switch happens only when gates and ranges are valid and a gate data accessor
        // exists; otherwise the current tab and acquisition stay as they are.
        if (checkGateConfiguration()) {
            // Acquisition is stopped before the views change, so the restart below uses the new
            // view list.
            getControleAcquisition().stop();
            getComponent().getScanTabbedPanel()
                    .setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Ascan);
            enableViews();
            // The selected view decides which view global tools such as zoom and cursors act on.
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscanTofd);

            // Acquisition restarts only if the full local settings, including gain, are valid; the
            // coders are reset first so positions start over.
            if (getLocalSettingsValidatorNode().getValue()) {
                getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
                getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
            }
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_BscanTab")
    public void onTofdBscanEnabled(String topic, Object data) {
        if (checkGateConfiguration()) {
            getControleAcquisition().stop();
            getComponent().getScanTabbedPanel()
                    .setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Bscan);
            enableViews();
            // The B-scan becomes the selected view before the grid cache is reset.
            DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewBscanTofd);
            // invalidate cache grid
            getResetScansNode().reset();

            if (getLocalSettingsValidatorNode().getValue()) {
                getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
                // The B-scan runs in lossless visualization, the same mode startControlAcquisition
                // picks for this tab.
                getControleAcquisition().start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
            }
        }
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_3DTab")
    public void onTofd3DscanEnabled(String topic, Object data) {
        // The 3D tab skips the gate check and leaves acquisition alone; enableViews gives it an
        // empty view list.
        getComponent().getScanTabbedPanel()
                .setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Scan3D);
        enableViews();
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view3d);
        // The repaint is queued on the Swing thread, after the view selection has been applied.
        requestV3DRepaint();
    }

    // Computes TD (and PCS when both echoes are used), stores them,
    // then sets start and range from the measured echoes
    @EventTopicSubscriber(topic = "Settings_TOFDSettings_TOFDCalibration")
    public void onCalibrationTofdConvTofdCalibration(String topic, Object data) {
        // Times of flight at the two peak maxima. Both are read whatever the wave type, so both
        // peak views must exist here.
        double tL = viewMaxCrossLateralWave.getPeakResult().getTofNode().getValue();
        double tB = viewMaxCrossBackwallWave.getPeakResult().getTofNode().getValue();
        // PCS comes from the transducer positioning node, not from the calibration node's own PCS.
        double pcs = getCurrentRafaleTransducerPositionningNode().getPcsNode().getValue();
        double thickness = getCalibTofdConvNode().getThicknessNode().getValue();
        // Longitudinal and transverse velocities of the specimen material; vT is used only for the
        // backwall range.
        double vL = getPieceNode().getPieceParametriqueNode()
                .getMateriauNode()
                .getVitesseOndeLNode()
                .getValue();
        double vT = getPieceNode().getPieceParametriqueNode()
                .getMateriauNode()
                .getVitesseOndeTNode()
                .getValue();
        double td = 0;

        // store needed value
        getCalibTofdConvNode().getLateralWaveTimeNode().setValue(tL);
        getCalibTofdConvNode().getBackWallEchoTimeNode().setValue(tB);
        // A calibrated A-scan is shown in mm; Reset switches back to US.
        switchAscanScale(EnumTofdUnit.MM);

        // The wave type picks the echoes used. For example, with BACKWALL and tdEdited false, TD
        // comes from PCS, thickness, vL and tB, and PCS itself is not changed.
        switch (getCalibTofdConvNode().getEnumWaveTypeNode().getValue()) {
            case LATERAL:
                // LATERAL: the lateral wave travels at the surface, so depth 0 is passed together
                // with PCS, vL and tL.
                td = tdEdited ? getCalibTofdConvNode().getComputedTDNode().getValue()
                        : TofdCalibrationTools.computeTDFromOneEcho(pcs, 0, vL, tL);
                getCalibTofdConvNode().getComputedPCSNode().setValue(pcs);
                getCalibTofdConvNode().getComputedTDNode().setValue(td);
                break;
            case BACKWALL:
                td = tdEdited ? getCalibTofdConvNode().getComputedTDNode().getValue()
                        : TofdCalibrationTools.computeTDFromOneEcho(pcs, thickness, vL, tB);
                getCalibTofdConvNode().getComputedPCSNode().setValue(pcs);
                getCalibTofdConvNode().getComputedTDNode().setValue(td);
                break;
            case BOTH:
                // BOTH: TD comes from both echoes using depths 0 and thickness. PCS is then worked
                // back from the lateral echo with that TD, unless it was typed by hand.
                td = tdEdited ? getCalibTofdConvNode().getComputedTDNode().getValue()
                        : TofdCalibrationTools.computeTDFromTwoEcho(0, thickness, vL, tL, tB);
                pcs = pcsEdited
                      ? getCalibTofdConvNode().getPCSNode().getValue()
                      : TofdCalibrationTools.computePCSFromOneEcho(td, 0, vL, tL);
                // Only BOTH writes PCS back to the transducer positioning, which is why Reset
                // restores PCS only in that mode.
                getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcs);
                getCalibTofdConvNode().getComputedPCSNode().setValue(pcs);
                getCalibTofdConvNode().getComputedTDNode().setValue(td);
                break;
            default:
                // A null wave type fails at the switch itself with a NullPointerException; default
                // covers only other enum values.
                throw new UnsupportedOperationException();
        }

        // Snapshot taken after TD/PCS but before start and range change, so Reset returns to the
        // window used before calibration.
        saveValue();
        boolean valid = false;

        if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL
                || getCalibTofdConvNode().getEnumWaveTypeNode()
                .getValue() == EnumWaveType.BOTH) {
            // Start moves one unit before the lateral arrival: tL 7.2 gives start 6.2. When tL is
            // 1 or less, start is left unchanged.
            if (tL > 1) {
                getCalibTofdConvNode().getDepartNode().setValue(tL - 1.0);
            }
            // LATERAL alone counts as valid without any range check; BOTH waits for the backwall
            // test below.
            if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL) {
                valid = true;
            }
        }
        if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BACKWALL
                || getCalibTofdConvNode().getEnumWaveTypeNode()
                .getValue() == EnumWaveType.BOTH) {
            // Both velocities are divided by 1000 before being used in the time formula.
            double vt = vT / 1000;
            double vl = vL / 1000;

            // The lateral arrival is PCS/vl. The backwall path is twice the hypotenuse of
            // thickness and half the PCS, taken at the transverse speed; range runs from that
            // lateral arrival to the backwall path plus the 3.5 margin, less TD.
            double pcs2 = pcs / 2;
            // range covering the backwall echo, with a 3.5 margin
            double range = 2 * Math.sqrt(thickness * thickness + pcs2 * pcs2) / vt + 3.5 -
                           pcs / vl - td;
            // With thickness 20, PCS 60, vT 3230, vL 5900 and TD 4: hypotenuse 36.06, 72.11/3.23 =
            // 22.33, plus 3.5 gives 25.83, less 60/5.9 = 10.17 and less 4, so range is about
            // 11.66.
            if (getCalibTofdConvNode().getEnumWaveTypeNode()
                    .getValue() == EnumWaveType.BOTH) {
                // BOTH needs range strictly between 0 and the digitizer maximum, or nothing is
                // marked calibrated; TD, PCS and start have already been written by then.
                valid = range > 0 && range < getMaxRange();
            } else {
                // BACKWALL accepts any range, including one of zero or less.
                valid = true;
            }
            if (valid) {
                getCalibTofdConvNode().getProfondeurNode().setValue(range);
            }
        }
        // This handler only ever sets calibrated to true; Reset is what clears it.
        if (valid) {
            getCalibTofdConvNode().getCalibratedNode().setValue(true);
        }
    }

    /**
     * Longest window the digitizer can hold: capacity divided by sampling frequency. For example,
     * 16384 samples at 100 gives 163.84.
     */
    private double getMaxRange() {
        int maxCapacity = GekkoUtil.getApplication()
                .getHAL()
                .getFirmwareProperties()
                .getDigitWindowMaxCapacity();
        Double sampleFrequency = getCurrentTransducerNode().getReglageHardTransducerNode()
                .getSamplingFrequencyNode()
                .getValue();

        return maxCapacity / sampleFrequency;
    }

    /**
     * Writes the unit to the calibration node; the unit selector synchro then shows the same
     * value.
     */
    private void switchAscanScale(EnumTofdUnit tofdUnit) {
        getTOFDUnitNode().setValue(tofdUnit);
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_Reset")
    public void onCalibrationTofdConvReset(String topic, Object data) {
        // PCS is restored only in BOTH mode, the one mode where calibration overwrote the
        // positioning PCS.
        if (getCalibTofdConvNode().getEnumWaveTypeNode()
                .getValue() == EnumWaveType.BOTH) {
            getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
        }
        getCurrentRafaleTransducerPositionningNode().getOffsetNode().setValue(offsetResetValue);
        getCalibTofdConvNode().getComputedTDNode().setValue(tdResetValue);
        // Clearing calibrated re-enables every field and button that the install synchros lock
        // while calibrated.
        getCalibTofdConvNode().getCalibratedNode().setValue(false);
        switchAscanScale(EnumTofdUnit.US);
        // Start, range and gate ranges go back to the values saved just before the last
        // calibration, or at entry if none was run.
        getCalibTofdConvNode().getDepartNode().setValue(startValue);
        getCalibTofdConvNode().getProfondeurNode().setValue(rangeValue);

        resetGateValue(getCalibTofdConvNode().getGateBackwallNode(), backwallResetValue);
        resetGateValue(getCalibTofdConvNode().getGateLateralNode(), lateralResetValue);
        // reset edit flags
        tdEdited = false;
        pcsEdited = false;
    }

    /**
     * Only start and end are copied back, not the whole gate. The saved range must be a
     * SoundpathRange, or the cast throws ClassCastException.
     */
    private void resetGateValue(PorteNode gateNode, Porte savedValue) {
        SoundpathRange range = (SoundpathRange) savedValue.getRange();
        gateNode.getRangeNode()
                .getSoundpathRangeNode()
                .getStartNode()
                .setValue(range.getStart());
        gateNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(range.getEnd());
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_TofdConv;
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        // Gain settings are rebuilt when the gain node or its elementary analogue or numeric sum
        // gain changes.
        final GainNode gainNode = getCalibTofdConvNode().getGainNode();
        return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(),
                gainNode.getGainNumSommeNode());
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        final PorteNode gateBackwallNode = getCalibTofdConvNode().getGateBackwallNode();
        final PorteNode gateLateralNode = getCalibTofdConvNode().getGateLateralNode();
        // A set, so dependencies shared by both gates are registered once; the wave type is added
        // because it changes which gates matter.
        Set<IRONode<?>> dependencies = new HashSet<>();
        dependencies.addAll(getDefaultGatesDependencies(gateBackwallNode));
        dependencies.addAll(getDefaultGatesDependencies(gateLateralNode));
        dependencies.add(getCalibTofdConvNode().getEnumWaveTypeNode());

        return dependencies;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // Start, range, attenuator, PRF, signal form and PCS are the settings whose change
        // rebuilds the acquisition settings.
        return Arrays.asList(getCalibTofdConvNode().getDepartNode(),
                getCalibTofdConvNode().getProfondeurNode(),
                getCalibTofdConvNode().getGainNode().getConvAttenuatorNode(),
                getCalibTofdConvNode().getPRFNode(), getEnumSignalFormNode(),
                getCalibTofdConvNode().getPCSNode());
    }

    @Override
    protected void onSettingsTriggerInvalidation_startAcquisition() {
        // After the base restart, the B-scan tab also refreshes its view list.
        super.onSettingsTriggerInvalidation_startAcquisition();
        if (getComponent().getScanTabbedPanel()
                .getSelectedItem() == UiCalibrationTofdConv.TofdTabScan.Bscan) {
            enableViews();
        }
    }

    private void requestV3DRepaint() {
        SwingUtilities.invokeLater(() -> {
            // The null check covers a repaint that runs after deleteScans has dropped the 3D view.
            if (view3d != null) {
                view3d.requestRepaint();
            }
        });
    }

    @Override
    protected void startControlAcquisition() {
        // The acquisition mode follows the tab: lossless for the B-scan, plain visualization
        // otherwise, matching the tab handlers.
        if (getComponent().getScanTabbedPanel()
                .getSelectedItem() == UiCalibrationTofdConv.TofdTabScan.Bscan) {
            getControleAcquisition().start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
        } else {
            getControleAcquisition().start(EAcquisitionMode.VISUALIZATION);
        }
    }

    @Override
    protected boolean checkConfiguration() {
        // Acquisition is allowed only while all local settings, including gain, validate.
        return getLocalSettingsValidatorNode().getValue();
    }

    @Override
    protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider,
                                                IImmutableModelImpact[] models) {
        // Only model 0 and its SIGNAL gate are used; the grid feeds the B-scan view built in
        // createScans.
        IGate gate = models[0].getGateForId(EnumGateCalibTofdConf.SIGNAL.getIdSoft());

        GateGridInfoAccessor gateGridInfoAccessor =
                new GateGridInfoAccessor(models[0], gate);
        GateDataInfoAccessor gateDataInfoAccessor =
                new GateDataInfoAccessor(models[0], gateGridInfoAccessor,
                        getApplication().getHAL().getPlatformTools(), 0, gate,
                        gate.getMaxDecimationFactor());

        // A D-scan index grid built from the gate's grid and data info, with the maximum
        // decimation factor of the gate.
        DScanIndexGrid grid = new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                new IShotIndexAccessor() {
                    @Override
                    public int getShotIndex() {
                        // A single shot is used, so the shot index is always 0.
                        return 0;
                    }
                });
        // Registered under index 0, the gate id and the scan type of BScanBalMecTps, the same view
        // type the B-scan accessor factory uses.
        dataAccessorProvider.putGrid(0, gate.getId(),
                ViewType.BScanBalMecTps.getScanType(), grid);
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // Layered panes in the order 3D, A-scan, B-scan.
        return new IScanLayeredPane[] {
                getComponent().getPanelBscan3D(),
                getComponent().getPanelAscan(),
                getComponent().getPanelBscan() };
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // Scans are rebuilt when any of the three views is missing, which is the case after
        // deleteScans.
        return viewAscanTofd == null || viewBscanTofd == null || view3d == null;
    }

    @Override
    protected void createEmptyScans() {
        // nothing
    }

    /**
     * Plane index used when installing the cursor manager; it is always 0.
     */
    private int getNumPlan() {
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            // Built on the cursor manager, so cursors and zoom stay linked.
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        if (zoomNodeContext == null) {
            zoomNodeContext = new CalibrationTofdConvZoomNodeContext(this, getGlobalContext());
        }
        return zoomNodeContext;
    }

    public INode<Boolean> getPaletteShowedNode() {
        if (paletteShowedNode == null) {
            // External node starting at false; it is kept across scans so the palette state
            // survives a rebuild.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return paletteShowedNode;
    }

    @Override
    protected ColorMapNode getColorMapNode(int salvoId) {
        return getGlobalContext().getImpactNode()
                .getApplicationNode()
                .getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getSalvoPaletteMapNode()
                .getElementNodeAt(salvoId)
                .getTofdAmpColorMapNode();
    }

    @Override
    protected void createScans() {
        // Cursor, gate and zoom managers are installed before any view is built, because the views
        // receive those managers.
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());

        // Salvo index of the current rafale, read once; every view built below is tied to it.
        final int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        int gateId = EnumGateCalibTofdConf.SIGNAL.getIdSoft();

        // Creation des views

        // view a-scan tofd
        IRONode<Integer> shotIndexNode =
                NodeFactory.getInstance().createExternalNode(0);
        // A-scan accessor for gate SIGNAL at index 0, following the rafale's signal form node.
        IAScanAccessorFactory iaScanAccessorFactory =
                new AScanAccessorFactory(getModelImpact(), getViewContext(),
                        getApplication().getHAL().getPlatformTools(),
                        getFrameReaderManager(), shotIndexNode, getEnumSignalFormNode(), 0,
                        gateId);
        // The false external node and the trailing false are passed to the A-scan builder as they
        // are.
        this.viewAscanTofd =
                new AScanViewEssential(getViewContext(), iaScanAccessorFactory,
                        getCursorNodeManager(), getZoomNodeManager(),
                        NodeFactory.getInstance().createExternalNode(Boolean.FALSE), salvoId,
                        gateId, ViewType.AScan,false).createView();
        // Capture-zoom service, then the resource manager so the view is released with the
        // presenter.
        addCaptureZoomInService(viewAscanTofd);
        getResourceManager().add(this.viewAscanTofd);
        getComponent().getPanelAscan()
                .setScanView(this.viewAscanTofd, getIdFromView(this.viewAscanTofd),
                        new ScanAssistantSelectedNode(this.viewAscanTofd));
        getComponent().getPanelAscan().setRafaleNode(getCurrentRafaleNode());
        ScanTransformNode scanAscanTransformNode =
                ScanServicesFactory.createIdentityScanTransformNode();
        // Signal form, amplitude unit, transformation and default services on an identity
        // transform.
        setServiceAScan(getComponent().getPanelAscan(), scanAscanTransformNode);

        // view b-scan tofd
        IRONode<Boolean> dataLossEnabledNode =
                NodeFactory.getInstance().getFalseConstNode();
        // The B-scan shows amplitude with data-loss display off, using the linearize node from the
        // base presenter.
        IRONode<EnumDataType> dataTypeNode =
                NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE);
        INode<Boolean> zoomLinkedNode =
                NodeFactory.getInstance().createExternalNode(true);
        INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(true);
        ViewType viewType = ViewType.BScanBalMecTps;
        IProgressiveScanAccessorFactory accessorFactory =
                new DScanAccessorFactory(getModelImpact(), getViewContext(),
                        this.getFrameReaderManager(), 0, gateId, viewType, dataTypeNode,
                        dataLossEnabledNode, getLinearizeNode());
        // The colour scale uses the TOFD amplitude map of the current salvo and the shared
        // palette-shown flag.
        ColorMapNode tofdAmpColorMapNode = getColorMapNode(salvoId);
        IRONode<EnumDimension> dimNode =
                NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
        IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider =
                new ColorMapScaleGrObjNodeProvider(tofdAmpColorMapNode, dimNode,
                        getPaletteShowedNode(), isTofdNode, getZoomNodeManager(), salvoId,
                        gateId, getCursorNodeManager());
        // Isometry is fixed off for the B-scan.
        IRONode<Boolean> isometryNode =
                NodeFactory.getInstance().getFalseConstNode();


        // Progressive B-scan view using the same cursor and zoom managers as the A-scan;
        // zoomLinkedNode is fixed true.
        this.viewBscanTofd = new ProgressiveScanViewEssential(getViewContext(),
                accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(),
                getZoomNodeManager(), zoomLinkedNode, isometryNode, salvoId, gateId,
                viewType, false).createView();
        addCaptureZoomInService(viewBscanTofd);
        getResourceManager().add(viewBscanTofd);
        getComponent().getPanelBscan().setRafaleNode(getCurrentRafaleNode());

        // Service mode amplitude & linéarisation
        final ScanTransformNode scanBscanTransformNode =
                ScanServicesFactory.createIdentityScanTransformNode();

        // Services mode profil
        getComponent().getPanelBscan()
                .setScanView(viewBscanTofd, getIdFromView(viewBscanTofd), null);
        // setServices replaces any earlier services; the palette, default and transformation
        // services are then added to it.
        getComponent().getPanelBscan()
                .setServices(ScanServicesFactory.createServices(getComponent().getPanelBscan(),
                        EnumScanType.B_SCAN_MECA, getEnumSignalFormNode()));
        getComponent().getPanelBscan().addServices(
                ScanServicesFactory.create2DPaletteService(getComponent().getPanelBscan()));
        getComponent().getPanelBscan().addServices(
                ScanServicesFactory.createDefaultServices(getComponent().getPanelBscan()));
        getComponent().getPanelBscan().addServices(
                ScanServicesFactory.createTransformationServices(getComponent().getPanelBscan(),
                        scanBscanTransformNode, this));

        // View 3D tofd
        final IbstViewContextImpact viewContext3d =
                new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));
        // The 3D view gets its own view context, not the shared one, plus an acquisition context
        // tied to the running flag and this rafale's validator.
        final Empty3DViewEssentials empty3dViewEssentials =
                new Empty3DViewEssentials(viewContext3d,
                        new V3DImpactBalayageContext(this, getGlobalContext(),
                                this.getAcquisitionRunningNode(), getValidatorNode()),
                        this,createCamera3D());
        this.view3d = empty3dViewEssentials.createView();
        getResourceManager().add(this.view3d);
        // The 3D view is activated as soon as it is built.
        view3d.setActive(true);

        // Called once the A-scan exists, since the peak views and gate graphics are built on it.
        this.addROIToAscan();

        this.view3d.getView3DVTK()
                .getViewTypeNode()
                .setValue(fr.pelnenia.v3d.data.ViewType.Standard);
        // Registered as "View3D", the id that getViewFromId and getIdFromView use.
        getComponent().getPanelBscan3D().setScanView(this.view3d, "View3D", null);

        // Called only for its side effect of creating the camera trigger and its dependencies.
        getCameraTrigger();

        // install cursors
        getCursorNodeManager().setAssistantCursorGrObj(viewAscanTofd, ViewType.AScan,
                scanAscanTransformNode);
        // Cursor graphics are placed on both 2D views with the same transform nodes their services
        // use.
        getCursorNodeManager().setAssistantCursorGrObj(viewBscanTofd, ViewType.BScanBalMecTps,
                scanBscanTransformNode);

        // The A-scan starts as the selected view, matching the tab chosen in entryRoutine.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscanTofd);
    }

    private Camera3D createCamera3D() {
        // The camera is built from the specimen, the rafale and its positioning, the geometry
        // thickness and the calibration PCS.
        final PieceParametrique piece = getPieceParametriqueNode().getValue();
        final Rafale rafale = getCurrentRafaleNode().getValue();
        final TransducerPositionning transducerPositionning = getCurrentRafaleTransducerPositionningNode().getValue();
        final double thickness = getPieceParametriqueNode().getGeometrieNode().getEpaisseurNode().getValue();
        TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
        // wedge length, else the probe element length
        Double transducerLength = transducerNode.getSabotNode()
                .getGeometrieSabotNode()
                .getSabotInclineNode()
                .getLongueurNode()
                .getValue();
        // Without an inclined wedge length, the length of the mono-element cut of the probe is
        // used.
        if (transducerLength == null) {
            transducerLength = transducerNode.getSondeNode()
                    .getDecoupageNode()
                    .getDecMonoNode()
                    .getLengthNode()
                    .getValue();
        }
        // The offset is passed as 0.0 whatever the positioning offset is.
        double offset = 0.0;
        double pcs = getCalibTofdConvNode().getPCSNode().getValue();
        return ImpactCameraTools.createTofdFocusedCamera(piece, rafale, transducerPositionning, thickness, transducerLength, pcs, offset, 0.0, 0.6);
    }

    private AMultiInvalidationTrigger getCameraTrigger() {
        if (cameraTrigger == null) {
            cameraTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // The auto-reset preference is read at each invalidation, so turning it off
                    // stops camera updates at once.
                    final boolean cameraAutoReset = DefaultContext.getGlobalContext().getImpactNode()
                            .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                            .getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
                    // The camera is replaced only when the 3D view exists and auto-reset is on; a
                    // change in PCS or offset alone does nothing otherwise.
                    if (view3d != null && cameraAutoReset) {
                        view3d.getCameraNode().setValue(createCamera3D());
                    }
                }
            };
            // Invalidated by the auto-reset preference, the calibration PCS and the transducer
            // positioning offset.
            cameraTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode()
                    .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                    .getScanPlanSettingsNode().getCameraAutoResetNode());
            cameraTrigger.addDependencies(getCalibTofdConvNode().getPCSNode());
            cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getOffsetNode());
        }

        return cameraTrigger;
    }

    private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
        // The signal form service gets its own node fixed at WAVE, separate from the rafale's
        // signal form node.
        pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                NodeFactory.getInstance().createExternalNode(EnumSignalForm.WAVE),
                NodeFactory.getInstance().getFalseConstNode(),
                NodeFactory.getInstance().getFalseConstNode()));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode,
                this));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
    }

    private IIbstViewContextImpact getViewContext() {
        if (viewContext == null) {
            // Layers from inside out: a gate source for SIGNAL on model 0, then preferences, then
            // gain with a zero constant.
            viewContext = new IbstViewContextImpactChildGain(
                    new IbstViewContextImpactChildPreferences(
                            new IbstViewContextImpact(
                                    new SrcNodePorteFactory(getModelImpact(),
                                            getResetScansNode(), getFrameReaderManager(),0,0,
                                            EnumGateCalibTofdConf.SIGNAL.getIdSoft())
                            )),
                    NodeFactory.getInstance().getZeroConstNode());
        }
        return viewContext;
    }

    private AComputeNode<Boolean> getVisibilityBackwallNode() {
        if (visibilityBackwallNode == null) {
            visibilityBackwallNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    // Backwall graphics are visible for BACKWALL and BOTH; a null wave type hides
                    // them.
                    EnumWaveType et = getCalibTofdConvNode().getEnumWaveTypeNode().getValue();
                    return et == EnumWaveType.BACKWALL || et == EnumWaveType.BOTH;
                }
            };
            this.visibilityBackwallNode.addDependency(getCalibTofdConvNode().getEnumWaveTypeNode());
            addActivityUpdate(this.visibilityBackwallNode);
        }
        return visibilityBackwallNode;
    }

    private AComputeNode<Boolean> getVisibilityLateralNode() {
        if (visibilityLateralNode == null) {
            visibilityLateralNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    // Lateral graphics are visible for LATERAL and BOTH; a null wave type hides
                    // them.
                    EnumWaveType et = getCalibTofdConvNode().getEnumWaveTypeNode().getValue();
                    return et == EnumWaveType.LATERAL || et == EnumWaveType.BOTH;
                }
            };
            this.visibilityLateralNode.addDependency(getCalibTofdConvNode().getEnumWaveTypeNode());
            addActivityUpdate(this.visibilityLateralNode);
        }
        return visibilityLateralNode;
    }

    public IRONode<Boolean> getVisibilityNode(int numPorte) {
        IRONode<Boolean> gateVisibleNode;
        // Only the PIC_LATERAL id maps to the lateral node; any other id, known or not, gets the
        // backwall node.
        if (numPorte == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
            gateVisibleNode = getVisibilityLateralNode();
        } else {
            gateVisibleNode = getVisibilityBackwallNode();
        }
        return gateVisibleNode;
    }

    /**
     * Adds one gate's range graphic and peak graphic to the A-scan. Both are shown only when the
     * wave type uses that gate and the global gate display is on.
     */
    private void addGrObj(IIbstViewContextImpact viewContextAscan, boolean backwall) {
        // Gate grobj
        IGekkoGrObj ascanGateGrObj;
        IGekkoGrObj ascanPeakGrObj;
        IRONode<EnumSignalForm> signalFormNode;
        signalFormNode = getEnumSignalFormNode();

        if (backwall) {
            IAScanGateGrObjNodeProvider gateBackwallNodeProvider = getGateBackwallNodeProvider();
            // The AND node ties each graphic to both the wave type and the global gates display.
            IRONode<Boolean> gateVisibleNode = new BooleanAndNode(
                    getVisibilityNode(EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()),
                    DefaultContext.getGlobalContext().getGatesDisplayNode());
            ascanGateGrObj = new AScanGateGrObj(gateBackwallNodeProvider, signalFormNode,
                    gateVisibleNode);
            ascanPeakGrObj = new AScanPeakGrObj(gateBackwallNodeProvider, signalFormNode,
                    gateVisibleNode);
        } else {
            IAScanGateGrObjNodeProvider gateLateralNodeProvider = getGateLateralNodeProvider();
            IRONode<Boolean> gateVisibleNode = new BooleanAndNode(
                    getVisibilityNode(EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()),
                    DefaultContext.getGlobalContext().getGatesDisplayNode());
            ascanGateGrObj = new AScanGateGrObj(gateLateralNodeProvider, signalFormNode,
                    gateVisibleNode);
            ascanPeakGrObj = new AScanPeakGrObj(gateLateralNodeProvider, signalFormNode,
                    gateVisibleNode);
        }

        // Views are re-applied before the graphics are added to the A-scan.
        enableViews();
        viewAscanTofd.addGrObj(ascanGateGrObj);
        viewAscanTofd.addGrObj(ascanPeakGrObj);
    }

    private void addROIToAscan() {
        // Nothing is built until the A-scan exists.
        if (this.viewAscanTofd == null) {
            return;
        }

        // The peak views are created first because the gate context's peak lists and the
        // calibration read them.
        this.viewMaxCrossLateralWave = createPeakViewLateral();
        this.viewMaxCrossBackwallWave = createPeakViewBackwall();
        List<IView> additionnalViews = new ArrayList<>();
        additionnalViews.add(this.viewMaxCrossLateralWave);
        additionnalViews.add(this.viewMaxCrossBackwallWave);

        // The A-scan panel shows the two peak views next to the A-scan.
        getComponent().getPanelAscan().setAdditionnalViews(additionnalViews);

        // Gate grobj
        this.addGrObj(getViewContext(), true);
        // Backwall graphics are added first, then lateral.
        this.addGrObj(getViewContext(), false);
        enableViews();
    }

    private IViewPeakResult createPeakViewBackwall() {
        // Each peak view fills the given PeakResult; the calibration button checks the validity of
        // those two objects.
        return buildPeakView(viewAscanTofd, backwallPeakResult, EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft());

    }

    private IViewPeakResult createPeakViewLateral() {
        return buildPeakView(viewAscanTofd, lateralPeakResult, EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft());

    }

    private void enableViews() {
        // Views fed during acquisition by tab: the A-scan with both peak views, the B-scan alone,
        // or nothing for 3D.
        switch(getComponent().getScanTabbedPanel().getSelectedItem()) {
            case Ascan:
                setViews(viewAscanTofd, viewMaxCrossLateralWave, viewMaxCrossBackwallWave);
                break;
            case Bscan:
                setViews(viewBscanTofd);
                break;
            case Scan3D:
                setViews();
                break;
            default:
                break;
        }

        // The new view list is pushed to the application only while acquisition runs; otherwise it
        // waits for the next start.
        if (getAcquisitionRunningNode().getValue()) {
            getApplication().setViews(getViews());
        }
    }

    INode<Color> getGateColorNode(int i) {
        // 1 gives GATE_1 and 2 gives GATE_2; any other index throws.
        switch (i) {
            case 1:
                return NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.GATE_1);
            case 2:
                return NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.GATE_2);
            default:
                throw new UnsupportedOperationException("Unknown gate");
        }
    }

    public IUnitFormatter getAmpUnitFormatter() {
        if (ampUnitFormatter == null) {
            ampUnitFormatter = UnitFormatterBuilder.build(getViewContext().getAmpUnitNode());
        }

        return ampUnitFormatter;
    }

    public IUnitFormatter getTofUnitFormatter() {
        if (tofUnitFormatter == null) {
            tofUnitFormatter = UnitFormatterBuilder.build(getViewContext().getDepthForAScanUnitNode());
        }

        return tofUnitFormatter;
    }

    private IViewPeakResult buildPeakView(IView view, PeakResult peakResult, int gateId) {
        // Time-slot cursor wrapped as an integer node; each peak view gets its own.
        XToolsValueNode<Integer> cursorT = new XToolsValueNode<Integer>(
                new CurseurTimeSlotNode(getViewContext()), Integer.class);
        EnumSignalFormNode signalFormNode = getEnumSignalFormNode();
        // Peak evaluation on model 0 for the given gate, using the rafale's signal form and
        // writing into peakResult.
        PeakViewEssentials viewEssentials = new PeakViewEssentials(getModelImpact(),
                getViewContext(), getFrameReaderManager(), 0, gateId, cursorT, signalFormNode,
                peakResult);
        return viewEssentials.createView();
    }

    @Override
    public Gain getGain() {
        return getCalibTofdConvNode().getGainNode().getValue();
    }

    /**
     * Resolved from the current rafale on each call, so it follows rafale changes.
     */
    public static CalibrationTofdConvNode getCalibTofdConvNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
    }

    private INode<EnumTofdUnit> getTOFDUnitNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode()
                .getCalibrationTofdConvNode()
                .getTOFDUnitNode();
    }

    private TransducerNode getCurrentTransducerNode() {
        // The emission transducer of the current rafale; getSabotNode, by contrast, uses the
        // reception transducer.
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
    }

    private static PieceParametriqueNode getPieceParametriqueNode() {
        return getGlobalContext().getImpactNode()
                .getPrepVerifNode()
                .getPieceNode()
                .getPieceParametriqueNode();
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Init wizard part
        getComponent().getScanTabbedPanel()
                .setSelectedItem(UiCalibrationTofdConv.TofdTabScan.Ascan);
        // The frequency field only displays the probe's central frequency; install disables it.
        getComponent().getFtfFreq()
                .setValue(getCurrentTransducerNode().getSondeNode()
                        .getFreqCentraleNode()
                        .getValue());

        // An existing non-zero PCS is kept only once this step is VALIDE; otherwise a default is
        // computed and written.
        if (getCalibTofdConvNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE
                && getCurrentRafaleTransducerPositionningNode().getPcsNode()
                .getValue() != 0) {
            pcsResetValue = getCurrentRafaleTransducerPositionningNode().getPcsNode().getValue();
        } else {
            PieceParametrique piece = getGlobalContext().getImpactNode()
                    .getPrepVerifNode()
                    .getPieceNode()
                    .getPieceParametriqueNode()
                    .getValue();
            double epaisseurPiece = getInitialThickness();
            SabotInclineNode sabotInclineNode = getCurrentTransducerNode().getSabotNode()
                    .getGeometrieSabotNode()
                    .getSabotInclineNode();
            // With an inclined wedge, PCS is 4·thickness·tan(refraction angle)/3, with the tangent
            // floored at 0.05. For example, thickness 20 at 60° gives 4·20·1.732/3 ≈ 46.19, and 0°
            // gives 4·20·0.05/3 ≈ 1.33.
            if (sabotInclineNode.getValue() != null) {
                SabotIncline sabot = sabotInclineNode.getValue();
                double angle = ImpactTools.computeRefractionAngle(sabot, piece, sabot.getAngle());
                double alpha = Math.max(0.05, Math.tan(Math.toRadians(angle)));
                pcsResetValue = 4 * epaisseurPiece * alpha / 3.;
            } else {
                // Without a wedge, PCS defaults to twice the thickness: 20 gives 40.
                pcsResetValue = epaisseurPiece * 2.0;
            }
            getCurrentRafaleTransducerPositionningNode().getPcsNode().setValue(pcsResetValue);
        }

        // Offset and TD are snapshotted as they are, for Cancel and Reset.
        offsetResetValue = getCurrentRafaleTransducerPositionningNode().getOffsetNode().getValue();
        tdResetValue = getCalibTofdConvNode().getComputedTDNode().getValue();
        // Init component part
        if (!getCalibTofdConvNode().getIsCao2D5Node().getValue()
            || getCalibTofdConvNode().getThicknessNode().getValue() == null
            || getCalibTofdConvNode().getThicknessNode().getValue() == 0) {
            // The thickness is reset to its initial value unless the specimen is Cao2D5 and
            // already has a non-zero thickness.
            getCalibTofdConvNode().getThicknessNode().setValue(getInitialThickness());
        }
        // An already calibrated step reopens with the A-scan in mm.
        if (getCalibTofdConvNode().getCalibratedNode().getValue()) {
            switchAscanScale(EnumTofdUnit.MM);
        }

        // First snapshot of start, range and gates for Reset.
        saveValue();
        // initialise TD only when it has no valid value
        if (getCalibTofdConvNode().getComputedTDNode().getValue() == null || getCalibTofdConvNode().getComputedTDNode()
                    .getValue() <= 0) {
            // TD is seeded from the wedge only when it is missing or not positive, so an earlier
            // calibrated TD survives re-entry.
            getCalibTofdConvNode().getComputedTDNode().setValue(getInitialWedgeDelay());
        }
        // The rafale's signal form is forced to WAVE while this assistant is open.
        getCurrentRafaleNode().getEnumSignalFormNode().setValue(EnumSignalForm.WAVE);
        // Both gates' time ranges are rebuilt from the current start and range.
        updateBound(getCalibTofdConvNode().getGateBackwallNode());
        updateBound(getCalibTofdConvNode().getGateLateralNode());
        this.enableViews();
        updateAssistantName();
        // Edit flags start cleared, so the first calibration computes TD and PCS.
        tdEdited = false;
        pcsEdited = false;
    }

    private double getInitialThickness() {
        // Cao2D5 geometries start at a fixed 25.0; other specimens use their own thickness.
        Cao2D5 cao2D5 = getPieceParametriqueNode().getGeometrieNode().getCao2D5Node().getValue();
        if (cao2D5 != null)
            return 25.0;
        return ImpactTools.getSpecimenThickness(getPieceParametriqueNode().getValue());
    }

    private double getInitialWedgeDelay() {
        // Round-trip time through the wedge height. Height 10 at speed 2330 gives 2·10/2.33 ≈
        // 8.58; without a wedge the result is 0.
        if (getSabotNode().getValue() != null) {
            double wedgeSpeed = getSabotNode().getGeometrieSabotNode()
                    .getVitesseNode()
                    .getValue() / 1000;
            return 2 * getSabotNode().getGeometrieSabotNode().getWedgeHeightNode().getValue() /
                   wedgeSpeed;
        }
        return 0;
    }

    private void updateAssistantName() {
        // The title is built from the salvo name, resolved against all transducers and rafales,
        // joined to the settings label.
        List<Transducer> transducers = getGlobalContext().getImpactNode()
                .getValue()
                .getPrepVerif()
                .getTransducers()
                .getTransducer();
        List<Rafale> rafales = getGlobalContext().getImpactNode()
                .getValue()
                .getCalibration()
                .getRafales()
                .getRafale();
        Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
        Transducer t = rafale.getTransducerReception();

        getComponent().setPanelTitle(
                new _SPlus(CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE,
                        createLS(LocalizedResources.Specific.Navigation.LBL_SETTINGS)));
    }

    private void saveValue() {
        // Unboxes start and range, so both must hold values when this runs.
        startValue = getCalibTofdConvNode().getDepartNode().getValue();
        rangeValue = getCalibTofdConvNode().getProfondeurNode().getValue();
        // Deep clones, so gate edits made after this point leave the snapshot unchanged.
        lateralResetValue = getCalibTofdConvNode().getGateLateralNode().getValue().deepClone();
        backwallResetValue = getCalibTofdConvNode().getGateBackwallNode().getValue().deepClone();
    }

    private void deleteScans() {
        // The component and the 3D pane are uninstalled first, then graphics are cleared and
        // references dropped.
        getComponent().uninstall();
        getComponent().getPanelBscan3D().uninstall();
        if (viewAscanTofd != null) {
            viewAscanTofd.clearGrObjs();
        }
        viewAscanTofd = null;
        if (viewBscanTofd != null) {
            viewBscanTofd.clearGrObjs();
        }
        // Peak views release their resources here; the other views were added to the resource
        // manager.
        if (viewMaxCrossLateralWave != null) {
            viewMaxCrossLateralWave.releaseResources();
            viewMaxCrossLateralWave = null;
        }
        if (viewMaxCrossBackwallWave != null) {
            viewMaxCrossBackwallWave.releaseResources();
            viewMaxCrossBackwallWave = null;
        }
        // With every view null, the next settings invalidation asks for new scans.
        viewBscanTofd = null;
        view3d = null;
        viewContext = null;
        resetNode = null;
    }

    @Override
    protected void leaveRoutine() {
        // Acquisition stops before the scans are deleted; the managers are uninstalled after the
        // views are gone.
        super.leaveRoutine();
        tofUnitFormatter = null;
        stopAcquisition();
        // discard is called on both the calibration node and the specimen node when the assistant
        // leaves.
        getCalibTofdConvNode().discard();
        getPieceNode().discard();
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
    }

    private PieceNode<?> getPieceNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
    }

    @Override
    public void install() {
        super.install();
        // Frequency, angle and ray fields only display computed values, so they are disabled.
        getComponent().getFtfFreq().setEnabled(false);
        getComponent().getFtfAngle().setEnabled(false);
        getComponent().getFtfRays().setEnabled(false);
        // The component's configVisibility property is set from a constant true node.
        addSynchro(NodeFactory.getInstance()
                .getTrueConstNode()
                .createUniSynchro(getComponent(), "configVisibility"));
        // Each button fires its topic, which the matching EventTopicSubscriber handler picks up.
        addAction("Settings_TOFDSettings_Cancel", getComponent().getBtnCancel());
        addAction("Settings_TOFDSettings_Validate", getComponent().getBtnOk());
        addAction("Settings_TOFDSettings_TOFDCalibration", getComponent().getBtnCalibTofd());
        addAction("Settings_TOFDSettings_LateralWaveSettings", getComponent().getBtnGateLat());
        addAction("Settings_TOFDSettings_BackwallEchoSettings", getComponent().getBtnGateBack());
        addAction("Settings_TOFDSettings_AscanTab",
                getComponent().getScanTabbedPanel()
                        .getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Ascan));
        addAction("Settings_TOFDSettings_BscanTab",
                getComponent().getScanTabbedPanel()
                        .getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Bscan));
        addAction("Settings_TOFDSettings_3DTab",
                getComponent().getScanTabbedPanel()
                        .getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Scan3D));
        addAction("Settings_TOFDSettings_Reset", getComponent().getBtnReset());
        // The popup's OK and Cancel fire the Yes and No thickness topics.
        addAction("Settings_TOFDSettings_Modify_Thickness_Yes",
                getComponent().getModifyThicknessPopup().getBtnOk());
        addAction("Settings_TOFDSettings_Modify_Thickness_No",
                getComponent().getModifyThicknessPopup().getBtnCancel());
        // The angle field shows the computed refraction angle with the preference decimal format.
        addSynchro(getRefractionAngleNode().createSynchro(
                getComponent().getFtfAngle(), "value"));
        addSynchro(
                getGlobalContext().getPreferencesNode()
                        .getDecimalFormatNode(2, 2)
                        .createSynchro(getComponent().getFtfAngle(),
                                "DecimalFormat"));
        // PCS is shown in the user's distance unit. Forward conversion passes the value through,
        // and the reverse path sets pcsEdited.
        addSynchro(NodeFactory.getInstance()
                .createMmInchNode(getCalibTofdConvNode().getPCSNode(), 2, 2)
        .createSynchro(getComponent().getFtfPCS(), "value",
                new Converter<Double, Double>() {
            @Override
            public Double convertForward(Double value) {
                return value;
            }

            @Override
            public Double convertReverse(Double value) {
                // pcsEdited takes the Cao2D5 flag, so a typed PCS is kept by BOTH calibration only
                // for Cao2D5 specimens.
                pcsEdited = getCalibTofdConvNode().getIsCao2D5Node()
                        .getValue();
                return value;
            }
        }));
        // The rays field shows the intersection depth from raysIntersectionNode, already converted
        // to display units.
        addSynchro(getRaysIntersectionNode().createSynchro(
                getComponent().getFtfRays(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfRays(),
                        "DecimalFormat"));
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfThickness(),
                        "DecimalFormat"));

        // OK is enabled only while the combined local validator holds.
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

        // Each checkbox shows whether its wave is included, and ticking rebuilds the type from
        // both boxes.
        addSynchro(getCalibTofdConvNode().getEnumWaveTypeNode().createSynchro(
                getComponent().getLateralWaveSelector(), "selectedItem",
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
                        // Lateral ticked with backwall ticked gives BOTH, lateral alone gives
                        // LATERAL; unticking leaves BACKWALL or, with both off, null.
                        if (value) {
                            if (getComponent().getBackwallWaveSelector()
                                    .getSelectedItem() == Boolean.TRUE) {
                                return EnumWaveType.BOTH;
                            } else {
                                return EnumWaveType.LATERAL;
                            }
                        } else {
                            if (getComponent().getBackwallWaveSelector()
                                    .getSelectedItem() == Boolean.TRUE) {
                                return EnumWaveType.BACKWALL;
                            } else {
                                return null;
                            }
                        }
                    }
                }));
        // Mirror of the lateral converter, reading the lateral box when the backwall box changes.
        addSynchro(getCalibTofdConvNode().getEnumWaveTypeNode().createSynchro(
                getComponent().getBackwallWaveSelector(), "selectedItem",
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
                        // Backwall ticked gives BOTH if lateral is ticked, else BACKWALL; unticked
                        // gives LATERAL or null.
                        if (value) {
                            if (getComponent().getLateralWaveSelector()
                                    .getSelectedItem() == Boolean.TRUE) {
                                return EnumWaveType.BOTH;
                            } else {
                                return EnumWaveType.BACKWALL;
                            }
                        } else {
                            if (getComponent().getLateralWaveSelector()
                                    .getSelectedItem() == Boolean.TRUE) {
                                return EnumWaveType.LATERAL;
                            } else {
                                return null;
                            }
                        }
                    }
                }));
        // Summary labels of each gate's detection and threshold type.
        addSynchro(getGateLatLabelResumeNode().createUniSynchro(
                getComponent().getLblResumeGateLat(), "localizedString"));
        addSynchro(getGateBackLabelResumeNode().createUniSynchro(
                getComponent().getLblResumeGateBack(), "localizedString"));
        addSynchro(getCalibTofdConvNode().getIsUnitSelectorEnabledNode()
                .createUniSynchro(getComponent().getTofdUnitSelector(),
                        "enabled"));
        // While calibrated, thickness cannot be edited; the inverted converter turns calibrated
        // into disabled.
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getFtfThickness(),
                        "enabled", new ForwardBooleanInvertionConverter()));
        addSynchro(getBtnCalibrationEnabledNode().createUniSynchro(getComponent().getBtnCalibTofd(),
                "enabled"));
        // The unit selector follows the TOFD unit node, showing US when the node is null.
        addSynchro(getTOFDUnitNode().createSynchro(
                getComponent().getTofdUnitSelector(), "selectedItem",
                new AForwardConverterWithNullSource<EnumTofdUnit, EnumTofdUnit>() {
                    @Override
                    public EnumTofdUnit convertForward(EnumTofdUnit value) {
                        if (value == null) {
                            return EnumTofdUnit.US;
                        }
                        return value;
                    }
                }));
        // Reset is enabled only once a calibration has succeeded.
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getBtnReset(), "enabled"));
        // Offset n est modifiable que quand non Calibré
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getFtfOffset(),
                        "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        // The wedge delay field, like offset, is editable only before calibration.
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getFtfWedgeDelay(),
                        "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        // On ne peut plus changer le type d'onde une fois sur calibré
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getBackwallWaveSelector(),
                        "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getLateralWaveSelector(),
                        "enabled", new ForwardBooleanInvertionConverterWithNullSource()));
        // edition gate quand non calibré
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getBtnGateBack(),
                "enabled",new ForwardBooleanInvertionConverterWithNullSource()));
        addSynchro(getCalibTofdConvNode().getCalibratedNode().createUniSynchro(getComponent().getBtnGateLat(),
                "enabled",new ForwardBooleanInvertionConverterWithNullSource()));
        // Pcs n'est modifiable que si non calibré
        addSynchro(getCalibTofdConvNode().getCalibratedNode()
                .createUniSynchro(getComponent().getFtfPCS(), "enabled",
                        new ForwardBooleanInvertionConverterWithNullSource()));

        // A direct listener on the selector also pushes the chosen unit back to the node.
        getComponent().getTofdUnitSelector()
                .addPropertyChangeListener("selectedItem", getTofdUnitPCL());
        addSynchro(getEThicknessNode().createUniSynchro(
                getComponent().getLblThickness(), "value"));
        // Thickness is shown in the user's distance unit.
        addSynchro(
                NodeFactory.getInstance()
                        .createMmInchNode(getCalibTofdConvNode().getThicknessNode())
                        .createSynchro(getComponent().getFtfThickness(),
                                "value"));
        // The field colour reflects the specimen and thickness validators.
        addSynchro(getLocalThicknessMultiValidatorNode().createUniSynchro(
                getComponent().getFtfThickness(), "enumValidityState",
                ConverterFactory.getSingleton().getValidationColorConverter()));
        // Unit distance
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDistanceUnitNode()
                .createSynchro(getComponent().getLblRaysUnit(), "value"));
        // Unit distance
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDistanceUnitNode()
                .createSynchro(getComponent().getLblPCSUnit(), "value"));
        // Unit distance
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDistanceUnitNode()
                .createSynchro(getComponent().getLblThicknessUnit(), "value"));
        // The offset field edits the current positioning offset in mm or inch, coloured by the
        // offset validator.
        addSynchro(NodeFactory.getInstance()
                .createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2)
                .createSynchro(getComponent().getFtfOffset(), "value"));
        addSynchro(getOffsetValidatorNode().createUniColorSynchro(
                getComponent().getFtfOffset()));
        addSynchro(getOffsetValidatorNode()
                .createUniSynchro(
                        getComponent().getTabButtonGrp()
                                .getButtonForKey(UiCalibrationTofdConv.TofdTabScan.Scan3D),
                        "todo", ForwardBooleanInvertionConverter.INSTANCE));
        // Decalage axial (offset)
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDecimalFormatNode(1, 2)
                .createSynchro(getComponent().getFtfOffset(),
                        "decimalFormat"));
        // Unit offset (permet d'avoir mm ou pouce)
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDistanceUnitNode()
                .createUniSynchro(getComponent().getLblOffsetUnit(), "value"));

        // Visibility offset
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getLblOffset(), "visible"));
        // Offset label, field and unit are visible only when the calibration node's Cao2D5 flag is
        // true.
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getFtfOffset(),
                        "visible"));
        // Visibility offset unit
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getLblOffsetUnit(), "visible"));

        // Tdrift (wedge delay)
        addSynchro(getCalibTofdConvNode().getComputedTDNode()
                .createSynchro(getComponent().getFtfWedgeDelay(), "value",
                        new Converter<Double, Double>() {
                            // The field shows half of the stored TD; for example, a stored 8.58
                            // reads as 4.29.
                            @Override
                            public Double convertForward(Double value) {
                                // the node holds the round-trip delay, the field shows one way
                                return value / 2;
                            }

                            @Override
                            public Double convertReverse(Double value) {
                                // A typed delay marks TD as hand-edited and moves the wedge height
                                // to match. Typing 5 at speed 2330 gives height 11.65, and the
                                // node stores 10.
                                tdEdited = true;
                                // wedge height from the one-way delay
                                double wedgeHeight = value * getSabotNode()
                                        .getGeometrieSabotNode()
                                        .getVitesseNode()
                                        .getValue() / 1000;
                                getSabotNode().getGeometrieSabotNode()
                                        .getWedgeHeightNode()
                                        .setValue(wedgeHeight);
                                return value * 2;
                            }
                        }));
        // Decimal format delta T (wedge delay)
        addSynchro(getGlobalContext().getPreferencesNode()
                .getDecimalFormatNode(1, 2)
                .createSynchro(getComponent().getFtfWedgeDelay(),
                        "decimalFormat"));
        // Visibility delta T
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getLblWedgeDelay(), "visible"));
        // Wedge delay label, field and unit follow the same Cao2D5 visibility as offset.
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getFtfWedgeDelay(),
                        "visible"));
        // Visibility delta T unit
        addSynchro(getCalibTofdConvNode().getIsCao2D5Node()
                .createUniSynchro(getComponent().getLblTWedgeDelayUnit(), "visible"));

    }

    private SabotNode getSabotNode() {
        // The wedge of the reception transducer, used for the TD seed and the wedge delay field.
        return getCurrentRafaleNode().getTransducerReceptionNode().getSabotNode();
    }

    private TransducerPositionningNode getTransducerPositionningNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleTransducerPositionningNode();
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWaveSettings")
    public void onCalibrationTofdConvEditGateLat(String topic, Object data) {
        // sauvegarde du context pour un ecrasement en cas de cancel
        getCalibTofdConvNode().getGateLateralNode().save();
        // The gate is saved before the popup opens, so a cancel in the popup can restore it.
        getFrameImpact().putPanel(getComponent().getUiGateLatPopup());
    }

    @EventTopicSubscriber(topic = "Settings_TOFDSettings_BackwallEchoSettings")
    public void onCalibrationTofdConvEditGateBack(String topic, Object data) {
        // sauvegarde du context pour un ecrasement en cas de cancel
        getCalibTofdConvNode().getGateBackwallNode().save();
        getFrameImpact().putPanel(getComponent().getUiGateBackPopup());
    }

    public AComputeNode<UiCalibrationTofdConv.EThickness> getEThicknessNode() {
        if (eThicknessNode == null) {
            eThicknessNode = new AComputeNode<UiCalibrationTofdConv.EThickness>(UiCalibrationTofdConv.EThickness.class) {
                @Override
                protected UiCalibrationTofdConv.EThickness computePropertyValue() {
                    // PIECE when the specimen has no weld, WELD otherwise; the node recomputes
                    // when the weld node changes.
                    return getPieceParametriqueNode().getWeldNode().getValue() == null ?
                            UiCalibrationTofdConv.EThickness.PIECE : UiCalibrationTofdConv.EThickness.WELD;
                }
            };
            eThicknessNode.addDependency(getPieceParametriqueNode().getWeldNode());
        }
        return eThicknessNode;
    }

    public IValidatorNode<Double> getLocalThicknessValidatorNode() {
        if (thicknessValidatorNode == null) {
            thicknessValidatorNode = new AValidatorNode<Double>(getCalibTofdConvNode().getThicknessNode(), this) {
                {
                    // Registered for activity updates as soon as it is built.
                    UiCalibrationTofdConvPr.this.addActivityUpdate(this);
                }

                @Override
                public boolean verify(Double value) {
                    // Null passes; otherwise the thickness must be above zero, so 0 fails and 0.1
                    // passes.
                    if (value != null) {
                        return value > 0.;
                    }
                    return true;
                }
            };
        }
        return thicknessValidatorNode;
    }

    public IMultiValidatorNode getLocalThicknessMultiValidatorNode() {
        if (thicknessMultiValidatorNode == null) {
            thicknessMultiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Specimen validity first, then the local thickness check.
            thicknessMultiValidatorNode.addValidatorNode(getPieceValidatorNode());
            thicknessMultiValidatorNode.addValidatorNode(getLocalThicknessValidatorNode());
        }
        return thicknessMultiValidatorNode;
    }

    public SwitchedNumberNode<Boolean, Double> getThicknessMultiNode() {
        if (thicknessMultiNode == null) {
            // The existence of the parallelepiped geometry chooses which reference node reads and
            // writes go to.
            thicknessMultiNode = new SwitchedNumberNode<Boolean, Double>(Double.class,
                    new ExistenceNode(getPieceParametriqueNode().getGeometrieNode()
                            .getParallelepipedeNode()));
            thicknessMultiNode.addRefNode(Boolean.TRUE,
                    getPieceParametriqueNode().getGeometrieNode()
                            .getParallelepipedeNode()
                            .getEpaisseurNode());
            thicknessMultiNode.addRefNode(Boolean.FALSE,
                    getPieceParametriqueNode().getGeometrieNode()
                            .getCylindreExterneNode()
                            .getEpaisseurNode());
        }
        return thicknessMultiNode;
    }

    private PropertyChangeListener getTofdUnitPCL() {
        if (tofdUnitPCL == null) {
            tofdUnitPCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // Only EnumTofdUnit values are acted on; other selector values are ignored.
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
                    // Disabled when thickness or PCS is zero, or when the specimen is invalid.
                    if (getCalibTofdConvNode().getThicknessNode().getValue() == 0 || getCalibTofdConvNode().getPCSNode()
                            .getValue() == 0) {
                        return false;
                    }
                    // the specimen must be valid
                    if (!getPieceValidatorNode().getValue()) {
                        return false;
                    }

                    // every peak used by the selected wave type must be valid
                    boolean bPeakLateral = true;
                    // Only peaks used by the wave type are checked. With BACKWALL selected, an
                    // invalid lateral peak still leaves the button enabled.
                    if (getCalibTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL
                    || getCalibTofdConvNode().getEnumWaveTypeNode()
                            .getValue() == EnumWaveType.BOTH) {
                        bPeakLateral = lateralPeakResult.getValidityNode().getValue();
                    }
                    boolean bPeakBackwall = true;
                    if (getCalibTofdConvNode().getEnumWaveTypeNode()
                            .getValue() == EnumWaveType.BACKWALL
                        || getCalibTofdConvNode().getEnumWaveTypeNode()
                            .getValue() == EnumWaveType.BOTH) {
                        bPeakBackwall = backwallPeakResult.getValidityNode().getValue();
                    }
                    Boolean isCalibrated = getCalibTofdConvNode().getCalibratedNode().getValue();
                    EnumWaveType enumWaveType =
                            getCalibTofdConvNode().getEnumWaveTypeNode().getValue();

                    // Also requires a non-null, false calibrated flag and a chosen wave type, so
                    // the button is off once calibrated.
                    return bPeakLateral && bPeakBackwall && isCalibrated != null && !isCalibrated && enumWaveType != null;
                }
            };
            // Recomputed when PCS, thickness, specimen validity, wave type, calibrated flag or
            // either peak validity changes.
            btnCalibrationEnabledNode.addDependency(getCalibTofdConvNode().getPCSNode());
            btnCalibrationEnabledNode.addDependency(getCalibTofdConvNode().getThicknessNode());
            btnCalibrationEnabledNode.addDependency(getPieceValidatorNode());
            btnCalibrationEnabledNode.addDependency(
                    getCalibTofdConvNode().getEnumWaveTypeNode());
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
                    UiCalibrationTofdConvPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    Porte porte = getCalibTofdConvNode().getGateLateralNode().getValue();
                    // An empty string while the gate, its detection or its threshold is missing;
                    // otherwise "detection / threshold type".
                    if (porte == null || porte.getDetection() == null || porte.getThreshold() == null) {
                        return LocalizedStringEmpty.INSTANCE;
                    } else {
                        ILocalizedString lsDetection = createLS(CVLangUtils.getBundleKey(porte.getDetection()));
                        ILocalizedString lsSeuil =
                                createLS(CVLangUtils.getBundleKey(porte.getThreshold().getType()));
                        return new LocalizedStringConcat(lsDetection, new LocalizedStringConstant(" / "),
                                lsSeuil);
                    }
                }
            };
            // Depends on the gate and on its detection, threshold level and threshold type nodes.
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode());
            gateLatLabelResumeNode.addDependency(
                    getCalibTofdConvNode().getGateLateralNode().getDetectionNode());
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode()
                    .getThresholdNode()
                    .getLevelNode());
            gateLatLabelResumeNode.addDependency(getCalibTofdConvNode().getGateLateralNode()
                    .getThresholdNode()
                    .getTypeNode());
        }
        return gateLatLabelResumeNode;
    }

    private AComputeNode<ILocalizedString> getGateBackLabelResumeNode() {
        if (gateBackLabelResumeNode == null) {
            gateBackLabelResumeNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                {
                    UiCalibrationTofdConvPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    Porte porte = getCalibTofdConvNode().getGateBackwallNode().getValue();
                    // Same rule as the lateral label, applied to the backwall gate.
                    if (porte == null || porte.getDetection() == null || porte.getThreshold() == null) {
                        return LocalizedStringEmpty.INSTANCE;
                    } else {
                        ILocalizedString lsDetection = createLS(CVLangUtils.getBundleKey(porte.getDetection()));
                        ILocalizedString lsSeuil =
                                createLS(CVLangUtils.getBundleKey(porte.getThreshold().getType()));
                        return new LocalizedStringConcat(lsDetection, new LocalizedStringConstant(" / "),
                                lsSeuil);
                    }
                }
            };
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode());
            gateBackLabelResumeNode.addDependency(
                    getCalibTofdConvNode().getGateBackwallNode().getDetectionNode());
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode()
                    .getThresholdNode()
                    .getLevelNode());
            gateBackLabelResumeNode.addDependency(getCalibTofdConvNode().getGateBackwallNode()
                    .getThresholdNode()
                    .getTypeNode());
        }
        return gateBackLabelResumeNode;
    }

    private AComputeNode<Double> getRefractionAngleNode() {
        if (refractionAngleNode == null) {
            refractionAngleNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // A missing wedge angle counts as 0.
                    Double angle = getAngleNode().getValue();
                    // Refraction through the emission transducer's inclined wedge into the
                    // specimen.
                    final double result =
                            ImpactTools.computeRefractionAngle(
                                    getCurrentTransducerNode().getSabotNode()
                                            .getGeometrieSabotNode()
                                            .getSabotInclineNode()
                                            .getValue(),
                                    getGlobalContext().getImpactNode()
                                            .getPrepVerifNode()
                                            .getPieceNode()
                                            .getValue(),
                                    angle != null ? angle : 0);
                    return result;
                }
            };
            // Depends on the wedge angle, the inclined wedge and the specimen.
            refractionAngleNode.addDependency(getAngleNode());
            refractionAngleNode.addDependency(getCurrentTransducerNode().getSabotNode()
                    .getGeometrieSabotNode()
                    .getSabotInclineNode());
            refractionAngleNode.addDependency(
                    getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
            addActivityUpdate(refractionAngleNode);
        }
        return refractionAngleNode;
    }

    private AComputeNode<Double> getRaysIntersectionNode() {
        if (raysIntersectionNode == null) {
            raysIntersectionNode = new AComputeNode<Double>(Double.class, this) {
                @Override
                protected Double computePropertyValue() {
                    // A missing PCS counts as 0.
                    Double pcs = getCalibTofdConvNode().getPCSNode().getValue();
                    if (pcs == null) {
                        pcs = 0.0;
                    }
                    // The refraction angle is in degrees, so it is converted to radians for the
                    // geometry helper.
                    double refractionAngle = Math.toRadians(getRefractionAngleNode().getValue());
                    Geometrie geometrie =
                            getPieceParametriqueNode().getGeometrieNode().getValue();
                    final double result = ImpactTools.computeRayIntersection(geometrie, refractionAngle, pcs);
                    // Converted to the display distance unit before being shown.
                    return MmInchConverter.get().convertForward(result);
                }
            };
            raysIntersectionNode.addDependency(getCalibTofdConvNode().getPCSNode());
            raysIntersectionNode.addDependency(getRefractionAngleNode());
            addActivityUpdate(raysIntersectionNode);
        }
        return raysIntersectionNode;
    }

    /**
     * Met à jour le domaine temporel de la porte passée en paramètre
     */
    private void updateBound(PorteNode gateNode) {
        // Start and range must be set; both are unboxed.
        double T0 = getCalibTofdConvNode().getDepartNode().getValue();
        double L = getCalibTofdConvNode().getProfondeurNode().getValue();

        ForEachProcedures.updateGateRange(T0, L, gateNode.getRangeNode());
    }

    private DoublePropertyNode getAngleNode() {
        return getCurrentTransducerNode().getSabotNode()
                .getGeometrieSabotNode()
                .getSabotInclineNode()
                .getAngleNode();
    }

    private void valider() {
        // Gain, delay and depth are pushed first. If the rafale uses TCG and gain was modified,
        // its amplitude TCG calibration is cancelled.
        updateGainDelayDepth();
        if (hasTCG() && getModifGainNode().getValue()) {
            CancelProcedures.cancelCalibrationAmplitudeTCGCurrentRafale();
        }
        // Marking the step VALIDE also makes entryRoutine keep the PCS next time.
        getCalibTofdConvNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
        validIndexOffset();
    }

    private boolean hasTCG() {
        return getGlobalContext().getCurrentRafaleNode().getHasTCGNode().getValue();
    }

    @Override
    protected void preInitModel() {
        // Lateral gets GATE_2's colour and backwall GATE_1's, as RGB values.
        this.getCalibTofdConvNode().getGateLateralNode().getColorNode().setValue(UiColorFactory.General.Gate.GATE_2.getRGB());
        this.getCalibTofdConvNode().getGateBackwallNode().getColorNode().setValue(UiColorFactory.General.Gate.GATE_1.getRGB());
    }

    private IMultiValidatorNode getLocalValidatorNode() {
        // This node is built once per presenter instance.
        if (localValidatorNode == null) {
            // Local settings, then the rafale validator, then the thickness validator.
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

    /**
     * Static cache shared by every presenter instance; each rafale node gets its validator built
     * once and reused.
     */
    private static final Map<RafaleNode, IMultiValidatorNode> validatorsMap = new HashMap<>();
    /**
     * Single static specimen validator, shared by every per-rafale validator and by this
     * presenter.
     */
    private static IMultiValidatorNode pieceValidatorNode;
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode) {
        // The first lookup for a rafale builds and stores its validator; later lookups return the
        // same one.
        IMultiValidatorNode validatorNode = validatorsMap.get(rafaleNode);
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(rafaleNode);
            validatorsMap.put(rafaleNode, validatorNode);
        }
        return validatorNode;
    }

    private static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
        // Active only while that rafale's TOFD calibration node has a value, so rafales without it
        // do not count.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode(new IValidatorActivity() {

            final CalibrationTofdConvNode calibrationTofdConvNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();

            @Override
            public boolean isActive() {
                return calibrationTofdConvNode.getValue() != null;
            }

            @Override
            public IRONode<?> getActivityNode() {
                return calibrationTofdConvNode;
            }
        });
        // The validator checks the specimen, the rafale's PCS, its computed TD and the raypaths
        // through the offset validator.
        validatorNode.addValidatorNode(getPieceValidatorNode());
        // The PCS and TD validators come from the salvo node passed in.
        validatorNode.addValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPcsValidatorNode().getValidatorNode());
        validatorNode.addValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getComputedTDNode().getValidatorNode());
        // The offset validator here is always active, whatever the presenter's state.
        validatorNode.addValidatorNode(buildOffsetValidatorNode(TrueActivity.get()));
        return validatorNode;
    }

    private static IMultiValidatorNode getPieceValidatorNode() {
        if (pieceValidatorNode == null) {
            // Built from the global specimen node the first time it is asked for.
            final PieceNode<Piece> pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
            pieceValidatorNode = UiSpecimenPr.buildValidatorNode(pieceNode.getPieceParametriqueNode(), TrueActivity.get());
        }
        return pieceValidatorNode;
    }
    
    public IMultiValidatorNode getLocalGateSettingsValidatorNode() {
        if (localGateSettingsValidatorNode == null) {
            localGateSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localGateSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getDepartNode().getValidatorNode());
            localGateSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getProfondeurNode().getValidatorNode());
            // Range checked against digitizer depth bounds from the reception transducer's
            // sampling frequency.
            localGateSettingsValidatorNode.addValidatorNode(buildDigitRangeValidityNode(getCalibTofdConvNode(),
                    getCurrentRafaleNode().getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode()));
            localGateSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getPcsValidatorNode().getValidatorNode());
            // Each gate is checked for basic bounds.
            localGateSettingsValidatorNode.addValidatorNode(AGatesPr.buildBasicGateBoundsValidator(getCalibTofdConvNode().getGateBackwallNode()));
            localGateSettingsValidatorNode.addValidatorNode(AGatesPr.buildBasicGateBoundsValidator(getCalibTofdConvNode().getGateLateralNode()));
        }
        return localGateSettingsValidatorNode;
    }

    public IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Gate settings plus the gain validator; acquisition and the tab switch depend on it.
            localSettingsValidatorNode.addValidatorNode(getLocalGateSettingsValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getCalibTofdConvNode().getGainNode().getValidatorNode());
        }
        return localSettingsValidatorNode;
    }

    private static IValidityNode buildDigitRangeValidityNode(CalibrationTofdConvNode calibTofdNode, IRONode<Double> samplingFrequencyNode) {
        final IRONode<Double> minNode = new MinDigitDepthNode(samplingFrequencyNode);
        final IRONode<Double> maxNode = new MaxDigitDepthNode(samplingFrequencyNode);

        // Validator node rebuilt whenever the min or max depth changes.
        final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
            {
                addDependency(minNode);
                addDependency(maxNode);
            }

            @Override
            protected INumberValidator<Double> computePropertyValue() {
                // Built from max, min and 0, in that order.
                return new BasicDoubleValidator(maxNode.getValue(), minNode.getValue(), 0.);
            }
        };

        // Checks the range node against that validator.
        return new ValidityNode<Double>(calibTofdNode.getProfondeurNode(), validatorNode);
    }
    
    private IValidatorNode<Double> getOffsetValidatorNode() {
        if (offsetValidatorNode == null) {
            // This presenter's own offset validator, active with the presenter, used for the
            // offset field and the 3D tab button.
            offsetValidatorNode = buildOffsetValidatorNode(this);
        }
        return offsetValidatorNode;
    }

    private static IValidatorNode<Double> buildOffsetValidatorNode(IActivity activity) {
        final TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
        // The offset node is taken from the positioning map for the current rafale's emission
        // transducer at build time.
        final TransducerPositionningNode transducerPositionNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode);

        return new AValidatorNode<Double>(transducerPositionNode.getOffsetNode(), activity) {
            {
                // Revalidates when the PE raypaths of any rafale up to the maximum salvo count
                // change.
                for (int i = 0; i < ACVPresenter.getAppProperties().getCountOfSalvoMax(); i++) {
                    final RafaleNode rafaleNode = getRafaleNodeAt(i);
                    addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode());
                }
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Double value) {
                // verify looks at the current rafale's raypaths, not at the offset value passed
                // in. Non-TOFD rafales always pass.
                if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTofdNode().getValue()) {
                    final RaypathContainer raypathContainer = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationPENode().getRaypathsNode().getValue();
                    return NativeRaypathTools.checkRaypathValidity(raypathContainer);
                }
                return true;
            }
        };
    }

    @Override
    protected boolean checkGateConfiguration() {
        // Requires valid gate settings and an existing gate data accessor; the A-scan and B-scan
        // tab handlers check this.
        return getLocalGateSettingsValidatorNode().getValue() &&
               GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor() != null;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        return new SettingsGeneratorDataProducerGeneric();
    }

    @Override
    protected GainNode getGainNode() {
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

    private IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {

            // Selected gate id node created without a starting value.
            INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(Integer.class);

            final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            // Amplitude reference read from the current firmware properties and recomputed when
            // they change.
            final IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {
                @Override
                protected Double computePropertyValue() {
                    final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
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
                    // Only the current salvo is exposed.
                    final int salvoId = getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // The two gate ids, lateral and backwall.
                    final Stream<Integer> gateIdStream = IntStream.of(
                            EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft(),
                            EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft())
                            .boxed();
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
                public PorteNode getGateNode(int salvoId, int gateId) {
                    // Gate ids map to the calibration gates; any other id throws.
                    if (gateId == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
                        return getCalibTofdConvNode().getGateLateralNode();
                    } else if (gateId == EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()) {
                        return getCalibTofdConvNode().getGateBackwallNode();
                    } else {
                        throw new UnsupportedOperationException();
                    }
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return getCalibTofdConvNode();
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return ampRefNode;
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    // Scan position is fixed at 0.0 for every gate.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // One shot, so each peak list repeats its gate's single peak node once.
                    final IRONode<Integer> shotCountNode = NodeFactory.getInstance().createExternalNode(1);
                    if (gateId == EnumGateCalibTofdConf.PIC_LATERAL.getIdSoft()) {
                        // The peak nodes come from the peak views, which must exist when this is
                        // called.
                        return new NCopyListRONode<>(viewMaxCrossLateralWave.getPeakResult().getPeakNode(), shotCountNode);
                    } else if (gateId == EnumGateCalibTofdConf.PIC_BACKWALL.getIdSoft()) {
                        return new NCopyListRONode<>(viewMaxCrossBackwallWave.getPeakResult().getPeakNode(), shotCountNode);
                    } else {
                        // Unknown gate ids get a list over an empty peak node.
                        return new NCopyListRONode<>(NodeFactory.getInstance().createExternalNode(IPeak.class), shotCountNode);
                    }
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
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
        int salvoId = getCurrentRafaleIndexProperty().getValue();
        IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
        IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
        IRONode<Boolean> editableNode = NodeFactory.getInstance().getTrueConstNode();
        // Gate provider at index 0 for the current salvo, shot 0, skew 0, always editable.
        return getGateNodeManager().createGateNodeProvider(salvoId, 0, shotIndexNode, skewIndexNode, editableNode);
    }

    public IAScanGateGrObjNodeProvider getGateLateralNodeProvider() {
        int salvoId = getCurrentRafaleIndexProperty().getValue();
        IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
        IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
        IRONode<Boolean> editableNode = NodeFactory.getInstance().getTrueConstNode();
        // Gate provider at index 1, otherwise built like the backwall one.
        return getGateNodeManager().createGateNodeProvider(salvoId, 1, shotIndexNode, skewIndexNode, editableNode);
    }

    @Override
    public IView getViewFromId(String idView) {
        // Ids match those given to the panels in createScans; an unknown id throws.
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
        // Compared by identity; any other view throws.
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
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_TOFD_CONV;
    }

    @Override
    public INode<EnumUnit> getSoundpathUnitNode() {
        // Computed once for this presenter, from the rafale current at that moment.
        if (soundpathUnitNode == null) {
            final ConfigSondeTOFDNode configTofdNode = DefaultContext.getGlobalContext()
                                                                    .getCurrentRafaleNode()
                                                                    .getTransducerEmissionNode()
                                                                    .getSondeNode()
                                                                    .getConfigurationSondeNode()
                                                                    .getConfigSondeTOFDNode();

            soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity()) {
                {
                    getActivity().addActivityUpdate(this);
                    // Registered for activity updates and updated at once, so it has a value
                    // before first use.
                    update(getActivity());
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    // A TOFD probe configuration means microseconds. Otherwise a millimetre
                    // preference gives the distance unit, and any other unit gives microseconds.
                    if (configTofdNode.getValue() != null) {
                        return EnumUnit.MICROSECONDS;
                    } else {
                        EnumUnit unit = getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
                        if (unit == EnumUnit.MILIMETER) {
                            return getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
                        } else {
                            return EnumUnit.MICROSECONDS;
                        }
                    }
                }
            };
        }
        return soundpathUnitNode;
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSamplingFrequencyNode() {
        return getGlobalContext().getCurrentRafaleNode()
                                 .getTransducerEmissionNode()
                                 .getReglageHardTransducerNode()
                                 .getSamplingFrequencyNode();
    }

    @Override
    protected IActivity getActivity() {
        return this;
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

    /**
     * Two gates, matching indices 0 and 1 of getGateNode.
     */
    private final IRONode<Integer> twoGateCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(2));
    @Override
    protected IRONode<Integer> getGateCountNode() {
        return twoGateCountNode;
    }

    @Override
    protected PorteNode getGateNode(int gateIndex) {
        CalibrationTofdConvNode calibrationTofdConvNode = getGlobalContext().getCurrentRafaleNode()
                .getCalibrationTirsNode()
                .getCalibrationTofdConvNode();
        // 0 is the lateral gate and 1 the backwall gate; any other index gets the empty gate node.
        switch(gateIndex) {
            case 0:
                return calibrationTofdConvNode.getGateLateralNode();
            case 1:
                return calibrationTofdConvNode.getGateBackwallNode();
            default:
                return emptyGateNode;
        }
    }

    /**
     * Empty gate node also returned as the synchro gate.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
    @Override
    protected PorteNode getSynchroGateNode() {
        return emptyGateNode;
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {
        return getGlobalContext().getCurrentRafaleNode()
                                 .getCalibrationTirsNode()
                                 .getCalibrationTofdConvNode();
    }

    /**
     * The 3D view, or null before createScans and after deleteScans.
     */
    public IImpactViewVTK3D getView3D() {
        return view3d;
    }
}
