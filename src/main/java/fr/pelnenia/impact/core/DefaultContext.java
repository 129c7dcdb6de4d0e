/*
 * Holds the application-wide context: the model root, preferences, hardware and platform
 * providers, and many reactive nodes that views and presenters share. Most nodes are created on
 * first access and then cached, so every caller of a getter gets the same node. The current
 * rafale, transducer, coder axis and gate nodes are property nodes built from a model list and a
 * ContextCursor index. The palette and color-map nodes are built on the current rafale node and on
 * indexes computed from the cursors. One instance is kept in a static field set by
 * createGlobalContext and read through getGlobalContext.
 */
package fr.pelnenia.impact.core;

import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.indicator.IndicatorResourceManager;
import priroVio.presenter.inspection.CursorGrObjNodeContext;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.contrainte.ModuleActivationContextFactory;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IColorMapNodeProvider;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GatePaletteMapNode;
import fr.pelnenia.impact.core.node.model.GatePaletteNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteMapNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WlanInfo;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.capture.authentification.UserNode;
import fr.m2m.hal.IHAL;
import fr.m2m.wifi.IWlanProfileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdesktop.beans.AbstractBean;

/**
 * Also provides color maps: the amplitude maps come from the current salvo palette and the
 * time-of-flight and depth maps from the current gate palette.
 */
public class DefaultContext extends AbstractBean implements IGlobalContext, IColorMapNodeProvider {

    private final ImpactNode impactNode;
    /**
     * Set only by createGlobalContext, so getGlobalContext returns null until that factory has
     * run.
     */
    private static DefaultContext globalContext;
    private INode<IView> currentViewNode;
    /**
     * Each cursor/node pair works together: the cursor holds an index and the node is a property
     * node over a model list that uses that cursor. Both are created lazily, and each cursor
     * starts at index 0.
     */
    private ContextCursor currentRafaleNodeProperty;
    private RafaleNode currentRafaleNode;

    private ContextCursor currentTransducerNodeProperty;
    private TransducerNode currentTransducerNode;

    private ContextCursor currentCoderAxisNodeProperty;
    private AxeCodeurNode currentCoderAxisNode;

    private ContextCursor currentPorteNodeProperty;
    private PorteNode currentPorteNode;

    private WlanInfoNode wlanInfoNode;

    private final PreferencesNode preferencesNode;
    private final HardwareInfoNode hardwareInfoNode;
    private final IPlatformPropertyNodesProvider platformPropertyNodesProvider;
    /**
     * These three lists are filled on first access with one node per scanner, each starting at
     * 0.0.
     */
    private List<INode<Double>> coderPositionListNode;
    private List<INode<Double>> axisPositionListNode;
    private List<INode<Double>> axisSpeedListNode;
    private final IAppPropertyNodesProvider appPropertyNodesProvider;
    private final IHAL hal;
    private INode<Double> timerNode;
    private INode<Boolean> mdrNode;
    private INode<IApplicationImpactDataFile> applicationImpactDataFileNode;
    private INode<IInspectionImpactDataFile> inspectionImpactDataFileNode;
    private INode<Double> minDigitDepthNode;
    private INode<Double> maxDigitDepthNode;
    private INode<Double> minGateDepthNode;
    private INode<Double> maxGateDepthNode;
    /**
     * Final and created in the constructor with false, unlike most nodes here, which are created
     * on first access.
     */
    private final INode<Boolean> isFirmwareSelectedNode;
    private AcquisitionInformationNode acquisitionInformationNode;
    private UserNode currentUserNode;
    private INode<Boolean> loginNode;

    private final CaptureHomeActivationNode captureHomeActivationNode;
    private GatePaletteNode currentGatePaletteNode;
    private SalvoPaletteNode currentSalvoPaletteNode;
    private SwitchedNode<Boolean, EnumUnit> currentRafaleAmpUnitNode;
    private INode<Boolean> is3DAllPASelectedNode;
    private INode<Boolean> cursorLabelDisplayNode;
    private EnumSignalFormNode prepVerifSignalFormNode;
    private INode<GateKey> currentGateKeyNode;
    private final TransducerChannelValidatyNode transducerChannelValidatyNode;
    /**
     * Final and built in the constructor; it is true only while the channel validity node reports
     * WARNING.
     */
    private final AComputeNode<Boolean> transducerChannelWarningVisibilityNode;
    private INode<Boolean> upgradeFromUsbNode;
    private INode<Boolean> upgradeFromNetworkNode;
    private INode<Boolean> errLogExportFromUsbNode;
    private INode<Boolean> errLogExportFromNetworkNode;
    private INode<EditionMode> editionModeNode;
    private INode<ModelMode> modelModeNode;
    
    /**
     * Returns whatever instance createGlobalContext last stored, or null if it has never run.
     */
    public static DefaultContext getGlobalContext() {
        return globalContext;
    }

    /**
     * Package-private factory, so only code in this package can build the context. Each call
     * builds a new instance and replaces the static one, and callers that kept the earlier
     * instance keep using it.
     */
    static DefaultContext createGlobalContext(
            ImpactNode impactNode,
            PreferencesNode preferencesNode,
            HardwareInfoNode hardwareInfoNode,
            IPlatformPropertyNodesProvider platformPropertyNodesProvider,
            IAppPropertyNodesProvider appPropertyNodesProvider,
            IAppProperties appProperties,
            IHAL hal) {
        globalContext = new DefaultContext(impactNode, preferencesNode, hardwareInfoNode, platformPropertyNodesProvider,
                appPropertyNodesProvider, appProperties, hal);
        return globalContext;
    }

    /**
     * Private, so instances come only from createGlobalContext. Most members stay null here and
     * are built lazily by their getters.
     */
    private DefaultContext(
            ImpactNode impactNode,
            PreferencesNode preferencesNode,
            HardwareInfoNode hardwareInfoNode,
            IPlatformPropertyNodesProvider platformPropertyNodesProvider,
            IAppPropertyNodesProvider appPropertyNodesProvider,
            IAppProperties appProperties,
            IHAL hal) {
        this.impactNode = impactNode;
        this.hal = hal;
        this.preferencesNode = preferencesNode;
        this.hardwareInfoNode = hardwareInfoNode;
        this.appPropertyNodesProvider = appPropertyNodesProvider;
        this.platformPropertyNodesProvider = platformPropertyNodesProvider;
        // Created eagerly, unlike most nodes, so getIsFirmwareSelectedNode never needs a null
        // check.
        isFirmwareSelectedNode = NodeFactory.getInstance().createExternalNode(false);
        captureHomeActivationNode = new CaptureHomeActivationNode();
        // The capture home activation starts from the activation built for the Administrator
        // level.
        captureHomeActivationNode.setValue(ModuleActivationContextFactory.createCaptureHomeActivation(UserLevel.Administrator));
        // Checks the transducers of the prep/verif model against the transducer limit read from
        // appProperties at construction time.
        transducerChannelValidatyNode = new TransducerChannelValidatyNode(impactNode.getPrepVerifNode().getTransducersNode(), TrueActivity.get(), appProperties.getCountOfTransducerMax());
        // Derived boolean: recomputed whenever the validity node changes, because that node is
        // declared as its dependency.
        transducerChannelWarningVisibilityNode = new AComputeNode<Boolean>(Boolean.class, TrueActivity.get()) {

            {
                // Registered in the instance initializer, so the dependency is in place as soon as
                // the anonymous node exists and before anyone reads it.
                addDependencies(transducerChannelValidatyNode);
            }

            @Override
            protected Boolean computePropertyValue() {
                return transducerChannelValidatyNode.getValue() == IValidityStateSupport.EnumValidityState.WARNING;
            }
        };

    }

    /**
     * Used only by getAcquisitionInformationNode to reach the platform properties.
     */
    private IHAL getHAL() {
        return hal;
    }

    @Override
    public ImpactNode getImpactNode() {
        return impactNode;
    }

    @Override
    public AComputeNode<Boolean> getTransducerChannelWarningVisibilityNode() {
        return transducerChannelWarningVisibilityNode;
    }

    @Override
    public TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
        return transducerChannelValidatyNode;
    }

    @Override
    public CaptureHomeActivationNode getCaptureHomeActivationNode() {
        return captureHomeActivationNode;
    }

    @Override
    public PreferencesNode getPreferencesNode() {
        return preferencesNode;
    }

    @Override
    public HardwareInfoNode getHardwareInfoNode() {
        return hardwareInfoNode;
    }

    @Override
    public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
        return platformPropertyNodesProvider;
    }

    /**
     * Walks the model tree on every call with no caching, so it returns whatever type node the
     * family node holds at that moment.
     */
    public EnumFamilleAppTypeNode getFamilleAppTypeNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
    }

    public ListPropertyNode<Transducer> getListTransducerNode() {
        return getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
    }

    /**
     * Source list for the current coder axis node, read from the prep/verif coder model.
     */
    private ListPropertyNode<AxeCodeur> getAxisCoderListNode() {
        return getImpactNode().getPrepVerifNode().getCodeurNode().getAxeListNode();
    }

    /**
     * Calls getCurrentRafaleNode, so asking for the gate list also creates the current rafale node
     * and its cursor if they do not exist yet.
     */
    private ListPropertyNode<Porte> getListPorteNode() {
        return getCurrentRafaleNode().getPortesNode().getListPorteNode();
    }

    /**
     * Built once from the transducer list and the transducer cursor. Later calls return the same
     * node, so selection changes go through the cursor, not by replacing this node.
     */
    @Override
    public TransducerNode getCurrentTransducerNode() {
        if (currentTransducerNode == null) {
            currentTransducerNode = NodeFactory.getInstance().createPropertyNode(getListTransducerNode(), getCurrentTransducerIndexProperty(), Transducer.class);
        }
        return currentTransducerNode;
    }

    /**
     * Switched on the current rafale's TOFD flag. For example, a true flag selects the layout's
     * TOFD amplitude unit, false selects the normal amplitude unit, and null selects a fixed
     * PERCENT node. The layout node is looked up once, at creation.
     */
    public INode<EnumUnit> getCurrentRafaleAmpUnitNode() {
        if (currentRafaleAmpUnitNode == null) {
            LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            currentRafaleAmpUnitNode = new SwitchedNode<>(EnumUnit.class,getCurrentRafaleNode().getIsTofdNode());
            currentRafaleAmpUnitNode.addRefNode(true, layoutAcquisitionNode.getAmpUnitTOFDNode());
            currentRafaleAmpUnitNode.addRefNode(false, layoutAcquisitionNode.getAmpUnitNode());
            currentRafaleAmpUnitNode.addRefNode(null, NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT));
        }
        return currentRafaleAmpUnitNode;
    }

    /**
     * The cursor is created at index 0 before the transducer node that depends on it, so
     * getCurrentTransducerNode can call this first.
     */
    @Override
    public ContextCursor getCurrentTransducerIndexProperty() {
        if (currentTransducerNodeProperty == null) {
            currentTransducerNodeProperty = new ContextCursor(0);
        }
        return currentTransducerNodeProperty;
    }

    @Override
    public ContextCursor getCurrentCoderAxisNodeProperty() {
        if (currentCoderAxisNodeProperty == null) {
            currentCoderAxisNodeProperty = new ContextCursor(0);
        }
        return currentCoderAxisNodeProperty;
    }

    /**
     * Same lazy pattern as the transducer node: the coder axis list from prep/verif, indexed by
     * the coder axis cursor.
     */
    @Override
    public AxeCodeurNode getCurrentCoderAxisNode() {
        if (currentCoderAxisNode == null) {
            currentCoderAxisNode = NodeFactory.getInstance().createPropertyNode(getAxisCoderListNode(), getCurrentCoderAxisNodeProperty(), AxeCodeur.class);
        }
        return currentCoderAxisNode;
    }

    /**
     * The gate list is taken from the current rafale node when this node is first built, and is
     * indexed by the gate cursor.
     */
    @Override
    public PorteNode getCurrentPorteNode() {
        if (currentPorteNode == null) {
            currentPorteNode = NodeFactory.getInstance().createPropertyNode(getListPorteNode(), getCurrentPorteIndexProperty(), Porte.class);
        }
        return currentPorteNode;
    }

    @Override
    public ContextCursor getCurrentPorteIndexProperty() {
        if (currentPorteNodeProperty == null) {
            currentPorteNodeProperty = new ContextCursor(0);
        }
        return currentPorteNodeProperty;
    }

    /**
     * Source list for the current rafale node, taken from the calibration model's rafales on every
     * call.
     */
    public ListPropertyNode<Rafale> getListRafaleNode() {
        return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }

    @Override

    public RafaleNode getCurrentRafaleNode() {
        if (currentRafaleNode == null) {
            currentRafaleNode = NodeFactory.getInstance().createPropertyNode(getListRafaleNode(), getCurrentRafaleIndexProperty(), Rafale.class);
        }
        return currentRafaleNode;
    }


    /**
     * Rebuilt on every call and read through the static global context, not through this instance.
     * It takes the emission transducer of the current rafale and returns the orientation node of
     * that transducer's entry in the motion references map.
     */
    public IRONode<Double> getCurrentRafaleTransducerOrientationNode(){
        TransducerNode transducerNode = getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
        return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode).getOrientationNode();
    }

    @Override
    public ContextCursor getCurrentRafaleIndexProperty() {
        if (currentRafaleNodeProperty == null) {
            currentRafaleNodeProperty = new ContextCursor(0);
        }
        return currentRafaleNodeProperty;
    }

    /**
     * Also computed on each call: it looks up the positioning entry for the current rafale's
     * emission transducer in the calibration rafales map.
     */
    public TransducerPositionningNode getCurrentRafaleTransducerPositionningNode() {
        TransducerNode currentTransducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
        return getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode);
    }

    /**
     * A plain external node that holds the selected view. It is created on first call with only
     * its type and is set by callers.
     */
    public INode<IView> getSelectedViewNode() {
        if (currentViewNode == null) {
            currentViewNode = NodeFactory.getInstance().createExternalNode(IView.class);
        }
        return currentViewNode;
    }

    /**
     * Computed from the current rafale's value on each call and not cached, so it follows changes
     * to the rafale.
     */
    @Override
    public int getCurrentNbTirs() {
        return ImpactTools.computeNbTirs(getCurrentRafaleNode().getValue());
    }

    /**
     * The list size is read from HardwarePropertiesManager only on the first call. An index
     * outside zero to count minus one throws IndexOutOfBoundsException, and a null index throws
     * NullPointerException when it is unboxed.
     */
    @Override
    public INode<Double> getCoderPositionNode(Integer idx) {
        if (coderPositionListNode == null) {
            coderPositionListNode = new ArrayList<>();
            // The loop bound is read again on each pass, but only during this first build, so a
            // later change to the scanner count does not resize the list.
            for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
                coderPositionListNode.add(NodeFactory.getInstance().createExternalNode(0.0));
            }
        }
        return coderPositionListNode.get(idx);
    }

    /**
     * Separate from the coder positions but built the same way: one node per scanner, each
     * starting at 0.0, with the same index rules.
     */
    @Override
    public INode<Double> getAxisPositionNode(Integer idx) {
        if (axisPositionListNode == null) {
            axisPositionListNode = new ArrayList<>();
            for (int i = 0; i <  HardwarePropertiesManager.getCountOfScannerMax(); i++) {
                axisPositionListNode.add(NodeFactory.getInstance().createExternalNode(0.0));
            }
        }
        return axisPositionListNode.get(idx);
    }

    /**
     * Same pattern for axis speeds: lazily sized to the scanner count, initialized to 0.0, and
     * indexed without a bounds check beyond the list's own.
     */
    @Override
    public INode<Double> getAxisSpeedNode(Integer idx) {
        if (axisSpeedListNode == null) {
            axisSpeedListNode = new ArrayList<>();
            for (int i = 0; i <  HardwarePropertiesManager.getCountOfScannerMax(); i++) {
                axisSpeedListNode.add(NodeFactory.getInstance().createExternalNode(0.0));
            }
        }
        return axisSpeedListNode.get(idx);
    }

    @Override
    public INode<Boolean> getMdrInProgressNode() {
        if (mdrNode == null) {
            mdrNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return mdrNode;
    }

    @Override
    public INode<Double> getTimerNode() {
        if (timerNode == null) {
            timerNode = NodeFactory.getInstance().createExternalNode(0.0);
        }
        return timerNode;
    }

    @Override
    public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
        if (applicationImpactDataFileNode == null) {
            applicationImpactDataFileNode = NodeFactory.getInstance().createExternalNode(IApplicationImpactDataFile.class);
        }
        return applicationImpactDataFileNode;
    }

    @Override
    public INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode() {
        if (inspectionImpactDataFileNode == null) {
            inspectionImpactDataFileNode = NodeFactory.getInstance().createExternalNode(IInspectionImpactDataFile.class);
        }
        return inspectionImpactDataFileNode;
    }

    /**
     * Built on first call from the HAL platform properties. Later calls return the same node even
     * if the platform properties change.
     */
    @Override
    public AcquisitionInformationNode getAcquisitionInformationNode() {
        if (acquisitionInformationNode == null) {
            acquisitionInformationNode = new AcquisitionInformationNode(getHAL().getPlatformProperties());
        }
        return acquisitionInformationNode;
    }

    /**
     * The four depth bounds are separate external nodes, each created with only its type; this
     * class never sets or links their values.
     */
    public INode<Double> getMinDigitDepthNode() {
        if (minDigitDepthNode == null) {
            minDigitDepthNode = NodeFactory.getInstance().createExternalNode(Double.class);
        }
        return minDigitDepthNode;
    }

    public INode<Double> getMaxDigitDepthNode() {
        if (maxDigitDepthNode == null) {
            maxDigitDepthNode = NodeFactory.getInstance().createExternalNode(Double.class);
        }
        return maxDigitDepthNode;
    }

    public INode<Double> getMinGateDepthNode() {
        if (minGateDepthNode == null) {
            minGateDepthNode = NodeFactory.getInstance().createExternalNode(Double.class);
        }
        return minGateDepthNode;
    }

    public INode<Double> getMaxGateDepthNode() {
        if (maxGateDepthNode == null) {
            maxGateDepthNode = NodeFactory.getInstance().createExternalNode(Double.class);
        }
        return maxGateDepthNode;
    }

    @Override
    public INode<Boolean> getIsFirmwareSelectedNode() {
        return isFirmwareSelectedNode;
    }

    @Override
    public UserNode getCurrentUserNode() {
        if (currentUserNode == null) {
            currentUserNode = new UserNode(
                    GekkoUtil.getApplication().getAuthentificationServices(),
                    "admin",
                    UserLevel.Administrator,
                    "");
        }
        return currentUserNode;
    }

    @Override
    public INode<Boolean> getLoggedInNode() {
        // Starts false until some caller sets it.
        if (loginNode == null) {
            loginNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return loginNode;
    }

    /**
     * Delegates to the current salvo palette, so the first call also builds that palette node and
     * the current rafale node.
     */
    @Override
    public ColorMapNode getAmpColorMapNode() {
        return getCurrentSalvoPaletteNode().getAmpColorMapNode();
    }

    /**
     * Delegates to the current gate palette, so it depends on both the rafale cursor and the gate
     * cursor.
     */
    @Override
    public ColorMapNode getTofColorMapNode() {
        return getCurrentGatePaletteNode().getTofColorMapNode();
    }

    @Override
    public ColorMapNode getDepthColorMapNode() {
        return getCurrentGatePaletteNode().getDepthColorMapNode();
    }

    @Override
    public ColorMapNode getTofdAmpColorMapNode() {
        return getCurrentSalvoPaletteNode().getTofdAmpColorMapNode();
    }

    /**
     * The palette comes from the layout's salvo palette map, selected by an index computed for the
     * current rafale.
     */
    public SalvoPaletteNode getCurrentSalvoPaletteNode() {
        if (currentSalvoPaletteNode == null) {
            // Recomputed when the model root, the current rafale node or the rafale cursor
            // changes. ImpactTools maps the whole model value and the rafale index to a palette
            // index.
            IRONode<Integer> currentIndexSalvoPaletteNode = new AComputeNode<Integer>(Integer.class, getImpactNode(), getCurrentRafaleNode(), getCurrentRafaleIndexProperty()) {
                @Override
                protected Integer computePropertyValue() {
                    return ImpactTools.getIndexSalvoPalette(getImpactNode().getValue(), getCurrentRafaleIndexProperty().getValue());
                }
            };
            SalvoPaletteMapNode salvoPaletteMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode();
            // Property node over the salvo palette list, indexed by the computed index rather than
            // by a cursor that callers set directly.
            currentSalvoPaletteNode = NodeFactory.getInstance().createPropertyNode(salvoPaletteMapNode.getListElementNode(), currentIndexSalvoPaletteNode, SalvoPalette.class);
        }
        return currentSalvoPaletteNode;
    }

    public GatePaletteNode getCurrentGatePaletteNode() {
        if (currentGatePaletteNode == null) {
            // Depends on the current rafale node and both cursors. It passes the model value with
            // the rafale and gate indexes to ImpactTools to get the gate palette index.
            IRONode<Integer> currentIndexGatePaletteNode = new AComputeNode<Integer>(Integer.class, getCurrentRafaleNode(), getCurrentPorteIndexProperty(), getCurrentRafaleIndexProperty()) {
                @Override
                protected Integer computePropertyValue() {
                    return ImpactTools.getIndexGatePalette(getImpactNode().getValue(), getCurrentRafaleIndexProperty().getValue(), getCurrentPorteIndexProperty().getValue());
                }
            };
            GatePaletteMapNode gatePaletteMapNode;
            gatePaletteMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatePaletteMapNode();
            // Selects the gate palette from the layout's gate palette map list using that computed
            // index.
            currentGatePaletteNode = NodeFactory.getInstance().createPropertyNode(gatePaletteMapNode.getListElementNode(), currentIndexGatePaletteNode,  GatePalette.class);
        }
        return currentGatePaletteNode;
    }

    @Override
    public INode<EditionMode> getEditionModeNode() {
        if (editionModeNode == null) {
            // Starts in EditionMode.None.
            editionModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.None);
        }
        return editionModeNode;
    }

    @Override
    public INode<ModelMode> getModelModeNode() {
        if (modelModeNode == null) {
            // Starts with a null model mode, so readers must handle null until a mode is set.
            modelModeNode = NodeFactory.getInstance().createExternalNode(null);
        }
        return modelModeNode;
    }
    
    /**
     * Created at declaration. The getter returns this live map, so callers share it and change it
     * in place.
     */
    private Map<ModelMode,ModificationNode> mapResetOffsetNode = new HashMap<>();
    private CursorGrObjNodeManager cursorNodeManager;
    private INode<Boolean> displaySignalsNode;
    private INode<Boolean> displayBeamsNode;

    public Map <ModelMode,ModificationNode> getResetOffsetMapNode() {
        if (mapResetOffsetNode == null) {
            mapResetOffsetNode = new HashMap<>();
        }
        return mapResetOffsetNode; 
    }
    
    /**
     * Built on first call from the current CursorGrObjNodeContext and kept afterwards.
     */
    public CursorGrObjNodeManager getCursorNodeManager() {
        if (cursorNodeManager == null) {
            cursorNodeManager = new CursorGrObjNodeManager(CursorGrObjNodeContext.get());
        }
        return cursorNodeManager;
    }
    
    @Override
    public INode<Boolean> getDisplaySignalsNode() {
       // Starts true, as does the beams node, until displaySignal is called.
       if (displaySignalsNode == null) {
            displaySignalsNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
        }
        return displaySignalsNode;
    }

    @Override
    public INode<Boolean> getDisplayBeamsNode() {
      if (displayBeamsNode == null) {
            displayBeamsNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
        }
        return displayBeamsNode;
    }

    /**
     * Makes the two displays exclusive. For example, displaySignal(true) sets signals to true and
     * beams to false, and false does the reverse. The nodes are created first if needed.
     */
    public void displaySignal(boolean signal) {
        getDisplaySignalsNode().setValue(signal);
        getDisplayBeamsNode().setValue(!signal);
    }
    
    private  INode<Integer> countIndicatorAvailableNode = null;
    private INode<Boolean> gatesDisplayNode;
    private INode<Boolean> cursorDisplayNode;
    private INode<Boolean> assistantAVGDisplayNode;
    private INode<EnumTofdUnit> assistantTOFDUnitNode;
    private INode<NodeStatus> seeComputingStatusNode;
        private INode<Boolean> touchsreenStatusNode;

    private INode<IWlanProfileInfo> selectedWlanProfileNode;

    @Override
    public INode<Integer> getCountIndicatorAvailableNode() {
        if (countIndicatorAvailableNode == null) {
            // Recomputed whenever the window-decorated node changes. Each computation reads the
            // indicator count from the indicator resource manager singleton.
            countIndicatorAvailableNode = new AComputeNode<Integer>(Integer.class, appPropertyNodesProvider.getWindowDecoratedNode()) {

                @Override
                protected Integer computePropertyValue() {
                    return (Integer) IndicatorResourceManager.getSingleton().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher2.NbIndicator);
                }
            };
        }
        return countIndicatorAvailableNode;

    }

    @Override
    public INode<Boolean> get3DAllPASelectedNode() {
        if (is3DAllPASelectedNode == null) {
            // Starts false.
            is3DAllPASelectedNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
        }
        return is3DAllPASelectedNode;
    }

    @Override
    public INode<Boolean> getGatesDisplayNode() {
        if (gatesDisplayNode == null) {
            // The gates display and cursor-info display nodes both start true.
            gatesDisplayNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
        }
        return gatesDisplayNode;
    }

    @Override
    public INode<Boolean> getCursorInfoDisplayNode() {
        if (cursorDisplayNode == null) {
            cursorDisplayNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
        }
        return cursorDisplayNode;
    }

    @Override
    public INode<Boolean> getAssistantAVGDisplayNode() {
        if (assistantAVGDisplayNode == null) {
            // Starts true, as does the cursor label node below.
            assistantAVGDisplayNode = NodeFactory.getInstance().createExternalNode(true);
        }
        return assistantAVGDisplayNode;
    }

    @Override
    public INode<Boolean> getCursorLabelDisplayNode() {
        if (cursorLabelDisplayNode == null) {
            cursorLabelDisplayNode = NodeFactory.getInstance().createExternalNode(true);
        }
        return cursorLabelDisplayNode;
    }

    public INode<EnumTofdUnit> getAssistantTOFDUnitNode() {
        if (assistantTOFDUnitNode == null) {
            // Starts in millimetres.
            assistantTOFDUnitNode = NodeFactory.getInstance().createExternalNode(EnumTofdUnit.MM);
        }
        return assistantTOFDUnitNode;
    }

    @Override
    public EnumSignalFormNode getPrepVerifSignalFormNode() {
        if (prepVerifSignalFormNode == null) {
            // Created without the two leading constructor arguments. Its value is copied from the
            // preferences signal form once, on first call, and this code does not copy it again.
            prepVerifSignalFormNode = new EnumSignalFormNode(null, null, EnumSignalForm.class);
            prepVerifSignalFormNode.setValue(getPreferencesNode().getSignalFormNode().getValue());
        }
        return prepVerifSignalFormNode;
    }

    @Override
    public INode<GateKey> getCurrentGateKeyNode() {
        if (currentGateKeyNode == null) {

            // Starts null until a gate is chosen.
            currentGateKeyNode = NodeFactory.getInstance().createExternalNode(null);
        }
        return currentGateKeyNode;
    }

    public INode<Boolean> getUpgradeFromUsbNode() {
        if (upgradeFromUsbNode == null) {
            // The upgrade and error-log export flags are four separate nodes, each starting false.
            upgradeFromUsbNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return upgradeFromUsbNode;
    }

    public INode<Boolean> getUpgradeFromNetworkNode() {
        if (upgradeFromNetworkNode == null) {
            upgradeFromNetworkNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return upgradeFromNetworkNode;
    }

    public INode<Boolean> getErrLogExportFromUsbNode() {
        if (errLogExportFromUsbNode == null) {
            errLogExportFromUsbNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return errLogExportFromUsbNode;
    }

    public INode<Boolean> getErrLogExportFromNetworkNode() {
        if (errLogExportFromNetworkNode == null) {
            errLogExportFromNetworkNode = NodeFactory.getInstance().createExternalNode(false);
        }
        return errLogExportFromNetworkNode;
    }

    @Override
    public INode<NodeStatus> getSEEComputingStatusNode() {
        if (seeComputingStatusNode == null) {
            // Starts in the PreCompute status.
            seeComputingStatusNode = NodeFactory.getInstance().createExternalNode(NodeStatus.PreCompute);
        }
        return seeComputingStatusNode;
    }

    public INode<Boolean> getTouchscreenStatusNode() {
        if (touchsreenStatusNode == null) {
            // Starts true.
            touchsreenStatusNode = NodeFactory.getInstance().createExternalNode(true);
        }
        return touchsreenStatusNode;
    }

    public INode<IWlanProfileInfo> getSelectedWlanProfileNode() {
        if (selectedWlanProfileNode == null) {
            // Created with only its type, so no profile is selected until a caller sets one.
            selectedWlanProfileNode = NodeFactory.getInstance().createExternalNode(IWlanProfileInfo.class);
        }
        return selectedWlanProfileNode;
    }

    @Override
    public WlanInfoNode getWlanInfoNode() {
        if (wlanInfoNode == null) {
            // Created with null for both the list and the index, unlike the other property nodes
            // here, which are built from a list and an index.
            wlanInfoNode = NodeFactory.getInstance().createPropertyNode(null,null, WlanInfo.class);
        }
        return wlanInfoNode;
    }


}
