/*
 * Scopes a parent global context to a single indicator slot identified by a fixed index. Most
 * getters forward straight to the parent, so shared state such as transducer, coder axis, timers,
 * user and display flags stays the same for every indicator. The indicator node is looked up by
 * the stored index. The salvo and gate nodes are built lazily from that indicator's own selections
 * and then cached. Index cursors, the entry/undo/validate/isModified lifecycle and WLAN info throw
 * UnsupportedOperationException, so callers must use only the node getters.
 */
package priroVio.presenter.inspection.navigation;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.capture.authentification.UserNode;

/**
 * Context that allows to limit {@link UiIndicatorDisplayPr} access to some {@link IGlobalContext} interface methods
 *
 */
public class UiIndicatorDisplayContext implements IIndicatorContext {

    /**
     * Context that every forwarding getter reads through on each call; the constructor does not
     * check it for null.
     */
    private final IGlobalContext parent;
    /**
     * Fixed slot position, set once. It selects the indicator in getCurrentIndicatorNode and is
     * returned unchanged by getCurrentIndicatorIndex.
     */
    private final int index;

    /**
     * Null until the first getCurrentRafaleNode call. After that the same instance is returned for
     * the life of this context.
     */
    private RafaleNode currentRafaleNode;
    /**
     * Null until the first getCurrentPorteNode call. Building it also forces the salvo node to be
     * built, because the gate list is taken from the salvo.
     */
    private PorteNode  currentPorteNode;


    /**
     * Constructor
     * @param parent parent context
     * @param index indicator index
     */
    public UiIndicatorDisplayContext(final IGlobalContext parent, final int index) {
        // Stored as given with no validation. An index that does not match an indicator only shows
        // up later, when getCurrentIndicatorNode looks it up.
        this.parent = parent;
        this.index = index;
    }

    @Override
    public ImpactNode getImpactNode() {
        return parent.getImpactNode();
    }

    @Override
    public CaptureHomeActivationNode getCaptureHomeActivationNode() {
        return parent.getCaptureHomeActivationNode();
    }

    @Override
    public PreferencesNode getPreferencesNode() {
        return parent.getPreferencesNode();
    }

    @Override
    public HardwareInfoNode getHardwareInfoNode() {
        return parent.getHardwareInfoNode();
    }

    @Override
    public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
        return parent.getPlatformPropertyNodesProvider();
    }

    @Override
    public IndicatorNode getCurrentIndicatorNode() {
        // Not cached: each call walks from the impact node down to the layout acquisition
        // indicators and takes the Indicator entry at position index. Save and undo from the
        // display presenter therefore act on whatever node currently sits at that position.
        return (IndicatorNode) getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, index);
    }

    @Override
    public int getCurrentIndicatorIndex() {
        return index;
    }

    /**
     * Transducer and coder axis come from the parent, so they are shared by all indicators and do
     * not follow this indicator's own salvo or gate.
     */
    @Override
    public TransducerNode getCurrentTransducerNode() {
        return parent.getCurrentTransducerNode();
    }

    @Override
    public ContextCursor getCurrentTransducerIndexProperty() {
        return parent.getCurrentTransducerIndexProperty();
    }

    @Override
    public RafaleNode getCurrentRafaleNode() {
        // The check-then-assign is not synchronized, so the lazy build assumes calls arrive from
        // one thread.
        if (currentRafaleNode == null) {
            // Creates a property node over the calibration's salvo list whose selection is driven
            // by this indicator's salvo node. The current salvo is picked by the indicator itself,
            // not by a shared cursor.
            this.currentRafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(), getCurrentIndicatorNode().getSalvoNode(), Rafale.class);
        }
        return currentRafaleNode;
    }

    @Override
    public ContextCursor getCurrentRafaleIndexProperty() {
        // No cursor exists here because the salvo is chosen through the indicator's salvo node
        // rather than a context-wide index.
        throw new UnsupportedOperationException();
    }

    @Override
    public PorteNode getCurrentPorteNode() {
        if (currentPorteNode == null) {
            // Uses the salvo node cached above as the source of the gate list, and this
            // indicator's gate node as the selector. Asking for the gate first therefore builds
            // both nodes.
            this.currentPorteNode = (PorteNode) NodeFactory.getInstance().createPropertyNode(getCurrentRafaleNode().getPortesNode().getListPorteNode(), getCurrentIndicatorNode().getGateNode(), Porte.class);
        }

        return currentPorteNode;
    }

    @Override
    public ContextCursor getCurrentPorteIndexProperty() {
        // As with the salvo, the gate is selected through the indicator's gate node, so there is
        // no index cursor to return.
        throw new UnsupportedOperationException();
    }

    @Override
    public ContextCursor getCurrentCoderAxisNodeProperty() {
        return parent.getCurrentCoderAxisNodeProperty();
    }

    @Override
    public AxeCodeurNode getCurrentCoderAxisNode() {
        return parent.getCurrentCoderAxisNode();
    }

    @Override
    public int getCurrentNbTirs() {
        return parent.getCurrentNbTirs();
    }

    @Override
    public INode<Double> getCoderPositionNode(final Integer idx) {
        return parent.getCoderPositionNode(idx);
    }

    @Override
    public INode<Double> getAxisPositionNode(final Integer idx) {
        return parent.getAxisPositionNode(idx);
    }

    @Override
    public INode<Double> getAxisSpeedNode(final Integer idx) {
        return parent.getAxisSpeedNode(idx);
    }

    @Override
    public INode<Boolean> getMdrInProgressNode() {
        return parent.getMdrInProgressNode();
    }

    @Override
    public INode<Double> getTimerNode() {
        return parent.getTimerNode();
    }

    @Override
    public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
        return parent.getApplicationImpactDataFileNode();
    }

    @Override
    public INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode() {
        return parent.getInspectionImpactDataFileNode();
    }

    @Override
    public INode<Boolean> getIsFirmwareSelectedNode() {
        return parent.getIsFirmwareSelectedNode();
    }

    @Override
    public AcquisitionInformationNode getAcquisitionInformationNode() {
        return parent.getAcquisitionInformationNode();
    }

    @Override
    public UserNode getCurrentUserNode() {
        return parent.getCurrentUserNode();
    }

    @Override
    public INode<Boolean> getLoggedInNode() {
        return parent.getLoggedInNode();
    }

    @Override
    public INode<EditionMode> getEditionModeNode() {
        return parent.getEditionModeNode();
    }

    @Override
    public INode<ModelMode> getModelModeNode() {
        return parent.getModelModeNode();
    }

    @Override
    public INode<Boolean> getDisplaySignalsNode() {
        return parent.getDisplaySignalsNode();
    }

    @Override
    public INode<Boolean> getDisplayBeamsNode() {
        return parent.getDisplayBeamsNode();
    }

    @Override
    public INode<Integer> getCountIndicatorAvailableNode() {
        return parent.getCountIndicatorAvailableNode();
    }

    @Override
    public INode<Boolean> get3DAllPASelectedNode() {
        return parent.get3DAllPASelectedNode();
    }

    @Override
    public INode<Boolean> getGatesDisplayNode() {
        return parent.getGatesDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorInfoDisplayNode() {
        return parent.getCursorInfoDisplayNode();
    }

    @Override
    public INode<Boolean> getAssistantAVGDisplayNode() {
        return parent.getAssistantAVGDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorLabelDisplayNode() {
        return parent.getCursorLabelDisplayNode();
    }

    @Override
    public EnumSignalFormNode getPrepVerifSignalFormNode() {
        return parent.getPrepVerifSignalFormNode();
    }

    @Override
    public INode<GateKey> getCurrentGateKeyNode() {
        return parent.getCurrentGateKeyNode();
    }

    @Override
    public TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
        return parent.getTransducerChannelValidatyNode();
    }

    @Override
    public INode<Boolean> getTransducerChannelWarningVisibilityNode() {
        return parent.getTransducerChannelWarningVisibilityNode();
    }

    @Override
    public INode<NodeStatus> getSEEComputingStatusNode() {
        return parent.getSEEComputingStatusNode();
    }

    @Override
    public void entry() {
        // This context has no edit lifecycle of its own. Editing is saved and rolled back on the
        // indicator node returned by getCurrentIndicatorNode, and the acquisition display
        // presenter calls save() and undo() on that node directly.
        throw new UnsupportedOperationException();
    }

    @Override
    public void undo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isModified() {
        // Throws instead of reporting false, so code that polls contexts for modifications must
        // not pass this one.
        throw new UnsupportedOperationException();
    }



    @Override
    public WlanInfoNode getWlanInfoNode() {
        // Throws rather than forwarding to the parent, unlike the other hardware and platform info
        // getters above.
        throw new UnsupportedOperationException();
    }
}
