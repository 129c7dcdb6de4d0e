/*
 * Builds the node graph behind the TOFD tools editor for the salvo and gate picked in the TOFD
 * tools node manager, and writes calibration and straightening results back into the acquisition
 * layout. Getters build composite nodes on first call and cache them: they switch between
 * calibration and straightening sources, clamp the start and end of the range, convert the
 * threshold and compute peaks from signal data. The lifecycle runs as entry(), then undo() or
 * validate(), which both end in exit(). entry() saves the cursor count and each salvo's gate
 * display flag, hides the gates and registers raw cursors for each TOFD tool. exit() restores
 * those values and empties the cursor switches. applyTofdCalibration() and
 * applyTofdStraightening() read the current selection and write into the matching TofdToolsNode.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.SwitchedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.TofdToolsGrObjNodeManager;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.TofdCalibrationTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

/**
 * Implements IManageContext, so a caller drives it through entry(), then undo() or validate();
 * isModified() is fixed to false here.
 */
public class TofdToolsContext implements IManageContext {

    /**
     * Holds the selected salvo, gate, key and tool mode, plus the per-tool calibration and
     * straightening value nodes; most getters delegate to it or wrap its nodes.
     */
    private final TofdToolsGrObjNodeManager tofdToolsNodeManager;

    /**
     * Supplies the raw cursors registered in entry(), the first scan cursor read by
     * applyTofdStraightening(), and the visible TOFD cursor count saved and restored around a
     * session.
     */
    private final CursorGrObjNodeManager cursorNodeManager;

    /**
     * Passed to every compute or validator node built here; each anonymous node also registers
     * itself on it through addActivityUpdate.
     */
    private final IActivity activity;

    /**
     * Unclamped start chosen by tool mode and calibration gate index; it is the value source of
     * selectedStartNode and the lower bound input of selectedEndNode.
     */
    private INumberNode<Double> internalStartNode;

    /**
     * Unclamped end, mirror of internalStartNode; value source of selectedEndNode and upper bound
     * input of selectedStartNode.
     */
    private INumberNode<Double> internalEndNode;

    /**
     * This and the following node fields stay null until their getter first runs, then hold the
     * same instance for the life of the context.
     */
    private INode<EnumModeDetection> selectedDetectionModeNode;

    private INumberNode<Double> selectedStartNode;

    private INumberNode<Double> selectedEndNode;

    private INumberNode<Double> selectedThresholdNode;

    private IRONode<ISampleData> selectedTofdCalibrationPeak1Node;

    private IRONode<ISampleData> selectedTofdCalibrationPeak2Node;

    private IRONode<ISampleData> selectedTofdStraighteningPeakNode;

    /**
     * The three cursor switches are built in the constructor but hold no entries until entry()
     * adds one per GateKey; exit() removes them all again.
     */
    private final SwitchedCursorNode<GateKey, Double> selectedDataScanCursorNode;

    private final SwitchedCursorNode<GateKey, Double> selectedReferenceTimeCursorNode;

    private final SwitchedCursorNode<GateKey, Double> selectedMeasureTimeCursorNode;

    private IRONode<Double> selectedGainSoftNode;

    /**
     * Value of the visible TOFD cursor count read in entry() and written back in exit().
     */
    private int cursorCountAtEntry;

    /**
     * Maps salvo id to its gate display flag as it was at entry(); exit() restores and then clears
     * it, so a second exit() without entry() restores no gate flags.
     */
    private final Map<Integer, Boolean> gateVisibleAtEntry = new HashMap<>();

    private IRONode<? extends Converter<Double, Double>> ampConverterNode;

    private IRONode<Double> minStartNode;

    private IRONode<Double> maxEndNode;

    private RafaleNode rafaleNode;

    /**
     * All three cursor switches use the same selected key node, so changing the selected TOFD tool
     * key switches the data scan, reference and measure cursors together.
     */
    public TofdToolsContext(final TofdToolsGrObjNodeManager tofdToolsNodeManager, final CursorGrObjNodeManager cursorNodeManager, final IActivity activity) {
        super();
        this.tofdToolsNodeManager = tofdToolsNodeManager;
        this.cursorNodeManager = cursorNodeManager;
        this.activity = activity;
        this.selectedDataScanCursorNode = new SwitchedCursorNode<>(Double.class, tofdToolsNodeManager.getSelectedTofdToolsKeyNode());
        this.selectedReferenceTimeCursorNode = new SwitchedCursorNode<>(Double.class, tofdToolsNodeManager.getSelectedTofdToolsKeyNode());
        this.selectedMeasureTimeCursorNode = new SwitchedCursorNode<>(Double.class, tofdToolsNodeManager.getSelectedTofdToolsKeyNode());
    }

    /**
     * Not cached; each call reads the global context again.
     */
    public PreferencesNode getPreferencesNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode();
    }

    /**
     * Built once from the current salvo's amplitude unit node and the shared constant-one node;
     * the threshold node uses it to show levels in that unit.
     */
    public IRONode<? extends Converter<Double, Double>> getAmpConverterNode() {
        if (this.ampConverterNode == null) {
            this.ampConverterNode = new UnitConverterNode(new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode(), NodeFactory.getInstance().getOneConstNode()));
        }
        return this.ampConverterNode;
    }

    /**
     * Lower bound for the selected start, recomputed when the salvo or gate id changes. The
     * numerization gate takes the acquisition start of the global current salvo; any other gate
     * takes its soundpath range start, looked up through getPorteNode and so through the selected
     * salvo.
     */
    private IRONode<Double> getMinStartNode() {
        if (this.minStartNode == null) {
            this.minStartNode = new AComputeNode<Double>(Double.class, this.activity, getSelectedSalvoIdNode(), getSelectedGateIdNode()) {
                {
                    activity.addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    if (getSelectedGateIdNode().getValue() == ModelConstants.NUMERIZATION_GATE_ID) {
                        return getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode().getValue();
                    } else {
                        return getPorteNode(getSelectedGateIdNode().getValue()).getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                    }
                }
            };
        }
        return this.minStartNode;
    }

    /**
     * Upper bound for the selected end. For the numerization gate it is acquisition start plus
     * depth, e.g. start 10 and depth 50 give 60; any other gate uses its soundpath range end.
     */
    private IRONode<Double> getMaxEndNode() {
        if (this.maxEndNode == null) {
            this.maxEndNode = new AComputeNode<Double>(Double.class, this.activity, getSelectedSalvoIdNode(), getSelectedGateIdNode()) {
                {
                    activity.addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    if (getSelectedGateIdNode().getValue() == ModelConstants.NUMERIZATION_GATE_ID) {
                        return getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode().getValue() + getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode().getValue();
                    } else {
                        return getPorteNode(getSelectedGateIdNode().getValue()).getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
                    }
                }
            };
        }
        return this.maxEndNode;
    }

    public IRONode<Integer> getSelectedSalvoIdNode() {
        return this.tofdToolsNodeManager.getSelectedSalvoIdNode();
    }

    public IRONode<Integer> getSelectedGateIdNode() {
        return this.tofdToolsNodeManager.getSelectedGateIdNode();
    }

    public INode<GateKey> getSelectedTofdToolsKeyNode() {
        return this.tofdToolsNodeManager.getSelectedTofdToolsKeyNode();
    }

    public INode<EnumTofdToolMode> getSelectedTofdToolsModeNode() {
        return this.tofdToolsNodeManager.getSelectedTofdToolsModeNode();
    }

    public INode<Integer> getSelectedTofdCalibrationGateIndexNode() {
        return this.tofdToolsNodeManager.getSelectedTofdCalibrationGateIndexNode();
    }

    /**
     * Two-level switch: calibration gate index 0 or 1 picks calibration start 1 or 2, and the tool
     * mode then picks that result for CALIBRATION or the straightening start for STRAIGHTENING.
     * Example: mode CALIBRATION with index 1 resolves to calibration start 2.
     */
    private INumberNode<Double> getInternalStartNode() {
        if (this.internalStartNode == null) {
            final SwitchedNumberNode<Integer, Double> tofdCalibrationGateIndexSwitchedStartNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdCalibrationGateIndexNode());
            tofdCalibrationGateIndexSwitchedStartNode.addRefNode(0, this.tofdToolsNodeManager.getSelectedTofdCalibrationStart1Node());
            tofdCalibrationGateIndexSwitchedStartNode.addRefNode(1, this.tofdToolsNodeManager.getSelectedTofdCalibrationStart2Node());
            final SwitchedNumberNode<EnumTofdToolMode, Double> tofdToolsModeSwitchedStartNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdToolsModeNode());
            tofdToolsModeSwitchedStartNode.addRefNode(EnumTofdToolMode.CALIBRATION, tofdCalibrationGateIndexSwitchedStartNode);
            tofdToolsModeSwitchedStartNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, this.tofdToolsNodeManager.getSelectedTofdStraighteningStartNode());
            this.internalStartNode = tofdToolsModeSwitchedStartNode;
        }
        return this.internalStartNode;
    }

    /**
     * Same two-level switch as getInternalStartNode, over the calibration end 1 or 2 and the
     * straightening end.
     */
    private INumberNode<Double> getInternalEndNode() {
        if (this.internalEndNode == null) {
            final SwitchedNumberNode<Integer, Double> tofdCalibrationGateIndexSwitchedEndNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdCalibrationGateIndexNode());
            tofdCalibrationGateIndexSwitchedEndNode.addRefNode(0, this.tofdToolsNodeManager.getSelectedTofdCalibrationEnd1Node());
            tofdCalibrationGateIndexSwitchedEndNode.addRefNode(1, this.tofdToolsNodeManager.getSelectedTofdCalibrationEnd2Node());
            final SwitchedNumberNode<EnumTofdToolMode, Double> tofdToolsModeSwitchedEndNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdToolsModeNode());
            tofdToolsModeSwitchedEndNode.addRefNode(EnumTofdToolMode.CALIBRATION, tofdCalibrationGateIndexSwitchedEndNode);
            tofdToolsModeSwitchedEndNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, this.tofdToolsNodeManager.getSelectedTofdStraighteningEndNode());
            this.internalEndNode = tofdToolsModeSwitchedEndNode;
        }
        return this.internalEndNode;
    }

    /**
     * Switches only on the tool mode, so both calibration gate indices share one calibration
     * detection mode.
     */
    public INode<EnumModeDetection> getSelectedDetectionModeNode() {
        if (this.selectedDetectionModeNode == null) {
            final SwitchedNode<EnumTofdToolMode, EnumModeDetection> tofdToolsModeSwitchedDetectionModeNode = new SwitchedNode<>(EnumModeDetection.class, this.tofdToolsNodeManager.getSelectedTofdToolsModeNode());
            tofdToolsModeSwitchedDetectionModeNode.addRefNode(EnumTofdToolMode.CALIBRATION, this.tofdToolsNodeManager.getSelectedTofdCalibrationDetectionModeNode());
            tofdToolsModeSwitchedDetectionModeNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, this.tofdToolsNodeManager.getSelectedTofdStraighteningDetectionModeNode());
            this.selectedDetectionModeNode = tofdToolsModeSwitchedDetectionModeNode;
        }
        return this.selectedDetectionModeNode;
    }

    /**
     * Wraps the internal start in a validated node. The validator takes the internal end as its
     * max input, the minimum start as its min input and the shared zero constant as its third
     * input. Using the internal rather than the validated end means the two validated nodes never
     * read each other.
     */
    public INumberNode<Double> getSelectedStartNode() {
        if (this.selectedStartNode == null) {
            final IRONode<Double> minNode = getMinStartNode();
            final IRONode<Double> maxNode = getInternalEndNode();
            final IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
            // The validator registers itself for activity updates in its initializer, as do the
            // other anonymous nodes here, so they take part in the activity's update cycle.
            final IRONode<BasicDoubleValidator> validatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, this.activity) {
                {
                    activity.addActivityUpdate(this);
                }
            };
            this.selectedStartNode = new NumberValidatedNode<Double>(getInternalStartNode(), validatorNode, this.activity) {
                {
                    activity.addActivityUpdate(this);
                }
            };
        }
        return this.selectedStartNode;
    }

    /**
     * Counterpart of getSelectedStartNode: the end is validated between the internal start as min
     * input and the gate or acquisition maximum end as max input.
     */
    public INumberNode<Double> getSelectedEndNode() {
        if (this.selectedEndNode == null) {
            final IRONode<Double> minNode = getInternalStartNode();
            final IRONode<Double> maxNode = getMaxEndNode();
            final IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
            final IRONode<BasicDoubleValidator> validatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, this.activity) {
                {
                    activity.addActivityUpdate(this);
                }
            };
            this.selectedEndNode = new NumberValidatedNode<Double>(getInternalEndNode(), validatorNode, this.activity) {
                {
                    activity.addActivityUpdate(this);
                }
            };
        }
        return this.selectedEndNode;
    }

    /**
     * Builds the same two-level switch over the threshold levels (calibration 1 or 2, or
     * straightening), then passes it through the amplitude converter. The exposed value is
     * therefore in the current amplitude unit, while the peak nodes read the raw level nodes
     * directly.
     */
    public INumberNode<Double> getSelectedThresholdNode() {
        if (this.selectedThresholdNode == null) {
            final SwitchedNumberNode<Integer, Double> tofdCalibrationGateIndexSwitchedThresholdNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdCalibrationGateIndexNode());
            tofdCalibrationGateIndexSwitchedThresholdNode.addRefNode(0, this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold1LevelNode());
            tofdCalibrationGateIndexSwitchedThresholdNode.addRefNode(1, this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold2LevelNode());
            final SwitchedNumberNode<EnumTofdToolMode, Double> tofdToolsModeSwitchedThresholdNode = new SwitchedNumberNode<>(Double.class, getSelectedTofdToolsModeNode());
            tofdToolsModeSwitchedThresholdNode.addRefNode(EnumTofdToolMode.CALIBRATION, tofdCalibrationGateIndexSwitchedThresholdNode);
            tofdToolsModeSwitchedThresholdNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, this.tofdToolsNodeManager.getSelectedTofdStraighteningThresholdLevelNode());
            this.selectedThresholdNode = new ConvertedDoubleNode(tofdToolsModeSwitchedThresholdNode, getAmpConverterNode(), this.activity) {
                {
                    activity.addActivityUpdate(this);
                }
            };
        }
        return this.selectedThresholdNode;
    }

    public INumberNode<Double> getSelectedTofdCalibrationPcsNode() {
        return this.tofdToolsNodeManager.getSelectedTofdCalibrationPcsNode();
    }

    public INode<EnumTofdCalibrationType> getSelectedTofdCalibrationTypeNode() {
        return this.tofdToolsNodeManager.getSelectedTofdCalibrationTypeNode();
    }

    public INode<Boolean> getSelectedTofdCalibrationCalibratedNode() {
        return this.tofdToolsNodeManager.getSelectedTofdCalibrationCalibratedNode();
    }

    public INode<EnumTofdStraighteningType> getSelectedTofdStraighteningTypeNode() {
        return this.tofdToolsNodeManager.getSelectedTofdStraighteningTypeNode();
    }

    public INode<Boolean> getSelectedTofdStraighteningActivatedNode() {
        return this.tofdToolsNodeManager.getSelectedTofdStraighteningActivatedNode();
    }

    public SwitchedCursorNode<GateKey, Double> getSelectedDataScanCursorNode() {
        return this.selectedDataScanCursorNode;
    }

    public ICursorNode<Double> getSelectedReferenceTimeCursorNode() {
        return this.selectedReferenceTimeCursorNode;
    }

    public ICursorNode<Double> getSelectedMeasureTimeCursorNode() {
        return this.selectedMeasureTimeCursorNode;
    }

    /**
     * Picks the software gain element at the selected salvo id in the layout's gain list, so the
     * salvo id serves as the list index.
     */
    public IRONode<Double> getSelectedGainSoftNode() {
        if (this.selectedGainSoftNode == null) {
            this.selectedGainSoftNode = new ListElementNode<>(Double.class, getGainSoftListNode(), getSelectedSalvoIdNode());
        }
        return this.selectedGainSoftNode;
    }

    /**
     * Peak for calibration gate 1: calibration detection mode with start 1, end 1 and threshold 1
     * level and type, sampled at the data scan cursor with the selected software gain.
     */
    public IRONode<ISampleData> getSelectedTofdCalibrationPeak1Node() {
        if (this.selectedTofdCalibrationPeak1Node == null) {
            this.selectedTofdCalibrationPeak1Node = new PeakNode(
                this.activity,
                getSelectedDataScanCursorNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationDetectionModeNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationStart1Node(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationEnd1Node(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold1LevelNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold1TypeNode(),
                this.tofdToolsNodeManager.getSelectedTofdIndexMapProviderNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataIndexerNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataAccessNode(),
                getSelectedGainSoftNode());
        }
        return this.selectedTofdCalibrationPeak1Node;
    }

    /**
     * Same as the gate 1 peak but over start 2, end 2 and threshold 2; the detection mode node is
     * shared with gate 1.
     */
    public IRONode<ISampleData> getSelectedTofdCalibrationPeak2Node() {
        if (this.selectedTofdCalibrationPeak2Node == null) {
            this.selectedTofdCalibrationPeak2Node = new PeakNode(
                this.activity,
                getSelectedDataScanCursorNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationDetectionModeNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationStart2Node(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationEnd2Node(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold2LevelNode(),
                this.tofdToolsNodeManager.getSelectedTofdCalibrationThreshold2TypeNode(),
                this.tofdToolsNodeManager.getSelectedTofdIndexMapProviderNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataIndexerNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataAccessNode(),
                getSelectedGainSoftNode());
        }
        return this.selectedTofdCalibrationPeak2Node;
    }

    /**
     * Peak for straightening, built from the straightening detection mode, range and threshold
     * nodes; the data nodes and gain are the same as for the calibration peaks.
     */
    public IRONode<ISampleData> getSelectedTofdStraighteningPeakNode() {
        if (this.selectedTofdStraighteningPeakNode == null) {
            this.selectedTofdStraighteningPeakNode = new PeakNode(
                this.activity,
                getSelectedDataScanCursorNode(),
                this.tofdToolsNodeManager.getSelectedTofdStraighteningDetectionModeNode(),
                this.tofdToolsNodeManager.getSelectedTofdStraighteningStartNode(),
                this.tofdToolsNodeManager.getSelectedTofdStraighteningEndNode(),
                this.tofdToolsNodeManager.getSelectedTofdStraighteningThresholdLevelNode(),
                this.tofdToolsNodeManager.getSelectedTofdStraighteningThresholdTypeNode(),
                this.tofdToolsNodeManager.getSelectedTofdIndexMapProviderNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataIndexerNode(),
                this.tofdToolsNodeManager.getSelectedTofdToolsDataAccessNode(),
                getSelectedGainSoftNode());
        }
        return this.selectedTofdStraighteningPeakNode;
    }

    public ImpactNode getImpactNode() {
        return DefaultContext.getGlobalContext().getImpactNode();
    }

    public RafalesNode getRafalesNode() {
        return getImpactNode().getCalibrationNode().getRafalesNode();
    }

    private ListPropertyNode<Double> getGainSoftListNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
    }

    public TofdToolsMapNode getTofdToolsMapNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
    }

    /**
     * Built once as a property node over the salvo list, following the selected salvo id; the
     * factory result is cast to RafaleNode.
     */
    public RafaleNode getRafaleNode() {
        if (this.rafaleNode == null) {
            this.rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getRafalesNode().getListRafaleNode(), getSelectedSalvoIdNode(), Rafale.class);
        }
        return this.rafaleNode;
    }

    /**
     * The global context's current salvo, which is read independently of the selected salvo id;
     * only the numerization gate bounds use it.
     */
    private RafaleNode getCurrentRafaleNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }

    public PortesNode getPortesNode() {
        return getRafaleNode().getPortesNode();
    }


    public PorteNode getPorteSynchroNode() {
        return getPortesNode().getPorteSynchroNode();
    }


    /**
     * The synchro gate id maps to the dedicated synchro gate; any other id is used as the position
     * in the selected salvo's gate list.
     */
    public PorteNode getPorteNode(int gateId) {
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            return getPortesNode().getPorteSynchroNode();
        }
        return (PorteNode) getPortesNode().getListPorteNode().getNodeAt(Porte.class,gateId);
    }

    private LayoutAcquisitionNode getLayoutAcquisitionNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }

    /**
     * Writes calibration results into the TofdToolsNode of the selected salvo and gate. When its
     * calibrated flag is set, it computes the wedge delay, and for the two-echo type also the PCS,
     * then sets the time-of-flight unit to MM; otherwise it only sets the unit to US.
     */
    public void applyTofdCalibration() {
        final int salvoId = getSelectedSalvoIdNode().getValue();
        final int gateId = getSelectedGateIdNode().getValue();
        final PieceParametriqueNode pieceNode = getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        final LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        final TofdToolsNode tofdToolsNode = layoutAcquisitionNode.getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);
        if (tofdToolsNode.getCalibrationNode().getCalibratedNode().getValue()) {
            final EnumModeDetection detectionMode = tofdToolsNode.getCalibrationNode().getDetectionModeNode().getValue();
            final double time1;
            final double time2;
            // With no detection mode the two times come from the manual reference and measure
            // cursors; with a mode set they are the times of the computed gate 1 and gate 2 peaks.
            if (detectionMode == null) {
                time1 = getSelectedReferenceTimeCursorNode().getValue();
                time2 = getSelectedMeasureTimeCursorNode().getValue();
            } else {
                time1 = getSelectedTofdCalibrationPeak1Node().getValue().getTime();
                time2 = getSelectedTofdCalibrationPeak2Node().getValue().getTime();
            }
            switch (tofdToolsNode.getCalibrationNode().getTypeNode().getValue()) {
            // One-echo case: the wedge delay comes from the stored PCS, depth 1, longitudinal wave
            // speed of the part material and the first time; the PCS is left unchanged.
            case WEDGE_DELAY: {
                final double pcs = tofdToolsNode.getCalibrationNode().getPCSNode().getValue();
                final double depth = tofdToolsNode.getCalibrationNode().getDepth1Node().getValue();
                final double speed = pieceNode.getMateriauNode().getVitesseOndeLNode().getValue();
                final double td = TofdCalibrationTools.computeTDFromOneEcho(pcs, depth, speed, time1);
                tofdToolsNode.getCalibrationNode().getTDNode().setValue(td);
                break;
            }
            // Two-echo case: the wedge delay is computed first from both depths and times, and the
            // PCS is then derived from that delay with depth 1 and time 1, so the order of these
            // two computations matters.
            case WEDGE_DELAY_AND_PCS: {
                final double depth1 = tofdToolsNode.getCalibrationNode().getDepth1Node().getValue();
                final double depth2 = tofdToolsNode.getCalibrationNode().getDepth2Node().getValue();
                final double speed = pieceNode.getMateriauNode().getVitesseOndeLNode().getValue();
                final double td = TofdCalibrationTools.computeTDFromTwoEcho(depth1, depth2, speed, time1, time2);
                final double pcs = TofdCalibrationTools.computePCSFromOneEcho(td, depth1, speed, time1);
                tofdToolsNode.getCalibrationNode().getTDNode().setValue(td);
                tofdToolsNode.getCalibrationNode().getPCSNode().setValue(pcs);
                break;
            }
            // Any other calibration type throws before the unit line below, so the unit keeps its
            // previous value.
            default:
                throw new UnsupportedOperationException();
            }
            tofdToolsNode.getTofUnitNode().setValue(EnumTofdUnit.MM);
        } else {
            tofdToolsNode.getTofUnitNode().setValue(EnumTofdUnit.US);
        }
    }

    /**
     * Stores the index of the first scan cursor of the selected salvo and gate as the
     * straightening reference index, and only then runs the lateral wave synchronisation for that
     * salvo and gate. An IOException from either step is rethrown unchecked.
     */
    public void applyTofdStraightening() {
        final int salvoId = getSelectedSalvoIdNode().getValue();
        final int gateId = getSelectedGateIdNode().getValue();
        try {
            final int scanIndexRef = (int) cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode().getValue();
            getTofdToolsMapNode().getElementNodeAt(salvoId, gateId).getStraighteningNode().getScanIndexRefNode().setValue(scanIndexRef);
            RelectureViewProvider.getSingleton().getUtilities().applyLateralWaveSynchro(salvoId, gateId);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void entry() {
        // Saved here so exit() can put the visible TOFD cursor count back whatever the tool
        // session changed.
        cursorCountAtEntry = cursorNodeManager.getVisibleCursorCountTOFDNode().getValue();
        // Walks every salvo id known to the cursor context except -1.
        for (final int salvoId : CollectionUtil.exclude(this.cursorNodeManager.getContext().getSalvoIdSet(), new Integer[] { -1 })) {
            // The previous display flag is stored before gates are hidden, so exit() can restore
            // each salvo exactly.
            final INode<Boolean> gateDisplayNode = getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, salvoId);
            this.gateVisibleAtEntry.put(salvoId, gateDisplayNode.getValue());
            gateDisplayNode.setValue(false);
            for (final int gateId : this.cursorNodeManager.getContext().getGateIdSet(salvoId)) {
                final TofdToolsNode tofdToolsNode = getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);
                // Only gates whose TOFD tools node holds a value get cursor entries; selecting any
                // other key leaves the switches without a matching entry.
                if (tofdToolsNode.getValue() != null) {
                    final GateKey tofdToolsKey = new GateKey(salvoId, gateId);
                    // Per tool key: the first raw scan cursor feeds the data scan switch, and the
                    // second and third raw soundpath cursors feed the reference and measure time
                    // switches.
                    this.selectedDataScanCursorNode.addRefNode(tofdToolsKey, cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, 0, EnumDimension.Scan));
                    this.selectedReferenceTimeCursorNode.addRefNode(tofdToolsKey, cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, 0, EnumDimension.Soundpath));
                    this.selectedMeasureTimeCursorNode.addRefNode(tofdToolsKey, cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, 0, EnumDimension.Soundpath));
                }
            }
        }
    }

    /**
     * Undo and validate both call exit(), so they restore the same saved state and neither reverts
     * values written by the apply methods.
     */
    @Override
    public void undo() {
        exit();
    }

    @Override
    public void validate() {
        exit();
    }

    /**
     * Restores the saved cursor count and gate flags, then clears the saved map and all three
     * cursor switches so the next entry() starts from empty.
     */
    public void exit() {
        cursorNodeManager.getVisibleCursorCountTOFDNode().setValue(cursorCountAtEntry);
        for (final Map.Entry<Integer, Boolean> entry : this.gateVisibleAtEntry.entrySet()) {
            final int salvoId = entry.getKey();
            final boolean gateVisible = entry.getValue();
            final INode<Boolean> gateDisplayNode = getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, salvoId);
            gateDisplayNode.setValue(gateVisible);
        }
        this.gateVisibleAtEntry.clear();
        this.selectedDataScanCursorNode.removeAllRefNode();
        this.selectedReferenceTimeCursorNode.removeAllRefNode();
        this.selectedMeasureTimeCursorNode.removeAllRefNode();
    }

    @Override
    public boolean isModified() {
        return false;
    }

    /**
     * Computes the peak sample of one signal for a given range, threshold and detection mode,
     * recomputed when any of its input nodes changes.
     */
    private class PeakNode extends AComputeNode<ISampleData> {

        private final IRONode<IIndexMapProvider> indexMapProviderNode;

        private final IRONode<IIbstDataIndexer> dataIndexerNode;

        private final IRONode<IDataAccess> dataAccessNode;

        private final ICursorNode<Double> scanCursorNode;

        private final IRONode<EnumModeDetection> detectionModeNode;

        private final IRONode<Double> startNode;

        private final IRONode<Double> endNode;

        private final IRONode<Double> thresholdLevelNode;

        private final IRONode<EnumThresholdType> thresholdTypeNode;

        private final IRONode<Double> gainSoftNode;

        public PeakNode(final IActivity activity, final ICursorNode<Double> scanCursorNode,
                        final IRONode<EnumModeDetection> detectionModeNode,
                        final IRONode<Double> startNode, final IRONode<Double> endNode,
                        final IRONode<Double> thresholdLevelNode, final IRONode<EnumThresholdType> thresholdTypeNode,
                        final IRONode<IIndexMapProvider> indexMapProviderNode, final IRONode<IIbstDataIndexer> dataIndexerNode, final IRONode<IDataAccess> dataAccessNode,
                        final IRONode<Double> gainSoftNode) {
            // The parent is given no dependency list; every input is added below through
            // addDependency, and the node then registers with the activity.
            super(null, activity);
            this.indexMapProviderNode = indexMapProviderNode;
            this.dataIndexerNode = dataIndexerNode;
            this.dataAccessNode = dataAccessNode;
            this.scanCursorNode = scanCursorNode;
            this.detectionModeNode = detectionModeNode;
            this.startNode = startNode;
            this.endNode = endNode;
            this.thresholdLevelNode = thresholdLevelNode;
            this.thresholdTypeNode = thresholdTypeNode;
            this.gainSoftNode = gainSoftNode;
            addDependency(indexMapProviderNode);
            addDependency(dataIndexerNode);
            addDependency(dataAccessNode);
            addDependency(scanCursorNode);
            addDependency(detectionModeNode);
            addDependency(this.startNode);
            addDependency(this.endNode);
            addDependency(this.thresholdLevelNode);
            addDependency(this.thresholdTypeNode);
            addDependency(this.gainSoftNode);
            activity.addActivityUpdate(this);
        }

        @Override
        protected ISampleData computePropertyValue() {
            // Gives null when the scan cursor has no index or no detection mode is chosen, so no
            // data is read in those cases.
            if (this.scanCursorNode.getIndexNode().getValue() == null || this.detectionModeNode.getValue() == null) {
                return null;
            }
            final IDataAccess dataAccess = this.dataAccessNode.getValue();
            final IIbstDataIndexer dataIndexer = this.dataIndexerNode.getValue();
            final IIndexMapProvider indexMapProvider = this.indexMapProviderNode.getValue();
            final int[] frameIdMap = indexMapProvider.getFrameIdMap();
            final int[] shotIndexMap = indexMapProvider.getShotIndexMap();
            final int scanIndex = this.scanCursorNode.getIndexNode().getValue();
            // The scan cursor index is turned into a global index with the other three coordinates
            // fixed at 0; that index selects the frame id and shot index from the two maps.
            final int globalIndex = dataIndexer.getGlobalIndex(0, scanIndex, 0, 0);
            final int frameId = frameIdMap[globalIndex];
            final int shotIndex = shotIndexMap[globalIndex];
            // A negative frame id or shot index gives null rather than a signal read.
            if (frameId < 0 || shotIndex < 0) {
                return null;
            }
            final EnumModeDetection detectionMode = this.detectionModeNode.getValue();
            // Range and threshold are narrowed to float for PeakUtils.
            final float startTime = this.startNode.getValue().floatValue();
            final float endTime = this.endNode.getValue().floatValue();
            final float thresholdLevel = this.thresholdLevelNode.getValue().floatValue();
            final EnumThresholdType thresholdType = this.thresholdTypeNode.getValue();
            // Software gain in dB converted to a linear factor
            final float gain = (float) Math.pow(10.0, this.gainSoftNode.getValue() / 20.0);
            try {
                // The signal of that frame and shot is read together with the data access
                // reference value, and both are passed to PeakUtils with the gain; a read failure
                // is rethrown as RuntimeException.
                final ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
                final float refValue = dataAccess.getRefValue();
                return PeakUtils.computePeakData(signalData, detectionMode, startTime, endTime, thresholdLevel, thresholdType, gain, refValue);
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
