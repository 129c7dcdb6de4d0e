/*
 * Presents one object that is both a global context and a set of navigation parameter nodes,
 * combining three references given at construction. The depart, profondeur, gain and PRF nodes
 * come from navigationNode, the current transducer is the fixed transducerNode, and asking for the
 * transducer index cursor throws. Every other getter forwards unchanged to defaultContext, so the
 * wrapper holds no state beyond these references and returns whatever that context returns at each
 * call.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.capture.authentification.UserNode;

public class UiNavigationDefaultContext implements IGlobalContext, INavigationParameterNodes {
    /**
     * Source of every global-context value except the current transducer and its index cursor.
     */
    private final IGlobalContext defaultContext;
    /**
     * Source of the depart, profondeur, gain and PRF nodes only.
     */
    private final INavigationParameterNodes navigationNode;
    /**
     * Returned as the current transducer in place of the one defaultContext would report.
     */
    private final TransducerNode transducerNode;

    /**
     * No argument is checked for null; a null reference shows up only when a getter that uses it
     * is called.
     */
    public UiNavigationDefaultContext(IGlobalContext defaultContext,
            INavigationParameterNodes navigationNode, 
            TransducerNode transducerNode) {
        this.defaultContext = defaultContext;
        this.navigationNode = navigationNode;
        this.transducerNode = transducerNode;
    }

    @Override
    public INumberNode<Double> getDepartNode() {
        // Each navigation getter returns navigationNode's node as is, without wrapping it, so
        // writes through it reach that node.
        return navigationNode.getDepartNode();
    }

    @Override
    public INumberNode<Double> getProfondeurNode() {
        return navigationNode.getProfondeurNode();
    }

    @Override
    public GainNode getGainNode() {
        return navigationNode.getGainNode();
    }

    @Override
    public INumberNode<Double> getPRFNode() {
        return navigationNode.getPRFNode();
    }

    @Override
    public ImpactNode getImpactNode() {
        // From here on, apart from the two transducer getters, each getter forwards to
        // defaultContext with no change to arguments or results.
        return defaultContext.getImpactNode();
    }

    @Override
    public CaptureHomeActivationNode getCaptureHomeActivationNode() {
        return defaultContext.getCaptureHomeActivationNode();
    }

    @Override
    public HardwareInfoNode getHardwareInfoNode() {
        return defaultContext.getHardwareInfoNode();
    }

    @Override
    public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider() {
        return defaultContext.getPlatformPropertyNodesProvider();
    }

    @Override
    public TransducerNode getCurrentTransducerNode() {
        // Always the transducerNode given at construction, whatever the current transducer in
        // defaultContext is.
        return transducerNode;
    }

    @Override
    public ContextCursor getCurrentTransducerIndexProperty() {
        // The transducer here is a fixed node with no index cursor behind it, so any call throws
        // UnsupportedOperationException; code using this context must reach the transducer through
        // getCurrentTransducerNode.
        throw new UnsupportedOperationException();
    }

    @Override
    public ContextCursor getCurrentCoderAxisNodeProperty() {
        // Coder axis cursor and node both come from defaultContext, not from transducerNode.
        return defaultContext.getCurrentCoderAxisNodeProperty();
    }

    @Override
    public AxeCodeurNode getCurrentCoderAxisNode() {
        return defaultContext.getCurrentCoderAxisNode();
    }

    @Override
    public RafaleNode getCurrentRafaleNode() {
        // Rafale node and its index cursor both come from defaultContext; nothing here links them
        // to transducerNode.
        return defaultContext.getCurrentRafaleNode();
    }

    @Override
    public ContextCursor getCurrentRafaleIndexProperty() {
        return defaultContext.getCurrentRafaleIndexProperty();
    }

    @Override
    public PorteNode getCurrentPorteNode() {
        return defaultContext.getCurrentPorteNode();
    }

    @Override
    public ContextCursor getCurrentPorteIndexProperty() {
        return defaultContext.getCurrentPorteIndexProperty();
    }

    @Override
    public int getCurrentNbTirs() {
        // Reads the primitive int from defaultContext at each call; nothing is cached here.
        return defaultContext.getCurrentNbTirs();
    }

    @Override
    public PreferencesNode getPreferencesNode() {
        return defaultContext.getPreferencesNode();
    }

    @Override
    public INode<Double> getCoderPositionNode(Integer idx) {
        // The index is forwarded unchecked, so its allowed range and null handling are those of
        // defaultContext; the same holds for the axis position and speed getters below.
        return defaultContext.getCoderPositionNode(idx);
    }

    @Override
    public INode<Double> getAxisPositionNode(Integer idx) {
        return defaultContext.getAxisPositionNode(idx);
    }

    @Override
    public INode<Double> getAxisSpeedNode(Integer idx) {
        return defaultContext.getAxisSpeedNode(idx);
    }

    @Override
    public INode<Boolean> getMdrInProgressNode() {
        return defaultContext.getMdrInProgressNode();
    }

    @Override
    public INode<Double> getTimerNode() {
        return defaultContext.getTimerNode();
    }

    @Override
    public INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode() {
        // Returns the node object defaultContext returns, so a value set on it through this
        // wrapper is set on that same node.
        return defaultContext.getApplicationImpactDataFileNode();
    }

    @Override
    public INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode() {
        return defaultContext.getInspectionImpactDataFileNode();
    }

    @Override
    public INode<Boolean> getIsFirmwareSelectedNode() {
        return defaultContext.getIsFirmwareSelectedNode();
    }

    @Override
    public AcquisitionInformationNode getAcquisitionInformationNode() {
        return defaultContext.getAcquisitionInformationNode();
    }

    @Override
    public UserNode getCurrentUserNode() {
        // User and login nodes are forwarded, so this wrapper shows the same user as the wrapped
        // context.
        return defaultContext.getCurrentUserNode();
    }

    @Override
    public INode<Boolean> getLoggedInNode() {
        return defaultContext.getLoggedInNode();
    }

    @Override
    public INode<EditionMode> getEditionModeNode() {
        // Edition and model mode nodes are the wrapped context's own objects, so changing a mode
        // through them changes it there too.
        return defaultContext.getEditionModeNode();
    }

    @Override
    public INode<ModelMode> getModelModeNode() {
        return defaultContext.getModelModeNode();
    }

    @Override
    public INode<Boolean> getDisplaySignalsNode() {
        // The display flags that follow are forwarded in the same way and carry no separate state
        // here.
        return defaultContext.getDisplaySignalsNode();
    }

    @Override
    public INode<Boolean> getDisplayBeamsNode() {
        return defaultContext.getDisplayBeamsNode();
    }

    @Override
    public INode<Integer> getCountIndicatorAvailableNode() {
        return defaultContext.getCountIndicatorAvailableNode();
    }

    @Override
    public INode<Boolean> get3DAllPASelectedNode() {
        return defaultContext.get3DAllPASelectedNode();
    }

    @Override
    public INode<Boolean> getGatesDisplayNode() {
        return defaultContext.getGatesDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorInfoDisplayNode() {
        return defaultContext.getCursorInfoDisplayNode();
    }

    @Override
    public INode<Boolean> getAssistantAVGDisplayNode() {
        return defaultContext.getAssistantAVGDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorLabelDisplayNode() {
        return defaultContext.getCursorLabelDisplayNode();
    }

    @Override
    public EnumSignalFormNode getPrepVerifSignalFormNode() {
        return defaultContext.getPrepVerifSignalFormNode();
    }

    @Override
    public INode<GateKey> getCurrentGateKeyNode() {
        return defaultContext.getCurrentGateKeyNode();
    }

    @Override
    public TransducerChannelValidatyNode getTransducerChannelValidatyNode() {
        return defaultContext.getTransducerChannelValidatyNode();
    }

    @Override
    public INode<Boolean> getTransducerChannelWarningVisibilityNode() {
        return defaultContext.getTransducerChannelWarningVisibilityNode();
    }

    @Override
    public INode<NodeStatus> getSEEComputingStatusNode() {
        return defaultContext.getSEEComputingStatusNode();
    }

    @Override
    public WlanInfoNode getWlanInfoNode() {
        // Any getter added to either implemented interface must also be written here, taking its
        // value from defaultContext, navigationNode or a fixed reference.
        return defaultContext.getWlanInfoNode();
    }
}
