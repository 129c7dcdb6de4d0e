/*
 * Scopes a global context to a single indicator: almost every accessor forwards unchanged to the
 * wrapped parent context, while the indicator, salvo and gate accessors resolve through a fixed
 * index. The indicator node is looked up afresh on each call from the impact model's indicator
 * list. The salvo node is built once from the calibration salvo list and the indicator's salvo
 * node. The gate node is then built from that salvo's gate list and the indicator's gate node.
 * Requesting the gate first therefore also builds the salvo, and the index cursors for salvo and
 * gate throw instead of returning a value.
 */
package fr.pelnenia.impact.presenter.controle.navigation;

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
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.m2m.capture.authentification.UserNode;

public class UiIndicatorDisplayContext implements IIndicatorContext
{
    /**
     * Supplies everything that is not tied to the indicator; every forwarding accessor below
     * returns exactly what this context returns.
     */
    private final IGlobalContext parent;
    /**
     * Position of the indicator in the acquisition layout's indicator list. It is fixed for the
     * life of this context and serves both for the lookup and as the reported current index.
     */
    private final int index;

    /**
     * Built on the first request and reused afterwards; nothing in this class clears it, so it
     * keeps the salvo built at that moment.
     */
    private RafaleNode currentRafaleNode;
    /**
     * Built on the first gate request from the cached salvo, then reused; this class never clears
     * it.
     */
    private PorteNode  currentPorteNode;

    /**
     * idx is stored as given, with no check against the number of indicators in the layout.
     */
    public UiIndicatorDisplayContext(IGlobalContext parent, int idx)
    {
        this.parent = parent;
        index = idx;
    }

    public ImpactNode getImpactNode()
    {
        return parent.getImpactNode();
    }

    public CaptureHomeActivationNode getCaptureHomeActivationNode()
    {
        return parent.getCaptureHomeActivationNode();
    }

    @Override
    public PreferencesNode getPreferencesNode()
    {
        return parent.getPreferencesNode();
    }

    public HardwareInfoNode getHardwareInfoNode()
    {
        return parent.getHardwareInfoNode();
    }

    public IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider()
    {
        return parent.getPlatformPropertyNodesProvider();
    }

    @Override
    public IndicatorNode getCurrentIndicatorNode()
    {
        // Walks application, family, acquisition layout and indicators on every call, so the
        // result follows whatever indicator list the impact node holds at that time. The element
        // at index is cast to IndicatorNode.
        return (IndicatorNode) getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode()
                              .getNodeAt(Indicator.class, index);
    }


    @Override
    public int getCurrentIndicatorIndex()
    {
        // Returns the constructor index rather than reading a cursor, so the value never changes
        // for this context.
        return index;
    }

    @Override
    public TransducerNode getCurrentTransducerNode()
    {
        // Transducer selection is not indicator-specific here; it comes straight from the parent
        // context.
        return parent.getCurrentTransducerNode();

    }

    @Override
    public ContextCursor getCurrentTransducerIndexProperty()
    {
        return parent.getCurrentTransducerIndexProperty();
    }





    @Override
    public RafaleNode getCurrentRafaleNode()
    {
        // The null check makes the build a one-time step per context instance.
        if (currentRafaleNode == null)
        {
            // The factory combines the calibration salvo list with the indicator's own salvo node,
            // typed by Rafale; the result is cast to RafaleNode.
            currentRafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(
                                                                                          getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
                                                                                          this.getCurrentIndicatorNode().getSalvoNode(), Rafale.class);

        }
        return currentRafaleNode;
    }

    @Override
    public ContextCursor getCurrentRafaleIndexProperty()
    {
        // Always throws: this context reaches the salvo only through the indicator's salvo node,
        // not through an index cursor.
        throw new UnsupportedOperationException();
    }

    @Override
    public PorteNode getCurrentPorteNode()
    {
        if (currentPorteNode == null)
        {
            // Calls getCurrentRafaleNode first, which builds and caches the salvo if it is still
            // missing. The gate list comes from that salvo and is combined with the indicator's
            // gate node, typed by Porte.
            currentPorteNode = (PorteNode) NodeFactory.getInstance().createPropertyNode(
                                                                                        getCurrentRafaleNode().getPortesNode().getListPorteNode(),
                                                                                        this.getCurrentIndicatorNode().getGateNode(), Porte.class);
        }
        return currentPorteNode;
    }

    @Override
    public ContextCursor getCurrentPorteIndexProperty()
    {
        // Always throws, like the salvo cursor, since the gate is reached through the indicator's
        // gate node.
        throw new UnsupportedOperationException();
    }




    @Override
    public ContextCursor getCurrentCoderAxisNodeProperty()
    {
        // Coder axis, shot count, position, speed and timer nodes all come from the parent
        // unchanged, so they are shared with every context built on the same parent.
        return parent.getCurrentCoderAxisNodeProperty();
    }

    @Override
    public AxeCodeurNode getCurrentCoderAxisNode()
    {
        return parent.getCurrentCoderAxisNode();
    }

    @Override
    public int getCurrentNbTirs()
    {
        return parent.getCurrentNbTirs();
    }

    @Override
    public INode<Double> getCoderPositionNode(Integer axisIdx)
    {
        return parent.getCoderPositionNode(axisIdx);
    }

    @Override
    public INode<Double> getAxisPositionNode(Integer axisIdx)
    {
        return parent.getAxisPositionNode(axisIdx);
    }

    @Override
    public INode<Double> getAxisSpeedNode(Integer axisIdx)
    {
        return parent.getAxisSpeedNode(axisIdx);
    }

    @Override
    public INode<Boolean> getMdrInProgressNode()
    {
        return parent.getMdrInProgressNode();
    }

    @Override
    public INode<Double> getTimerNode()
    {
        return parent.getTimerNode();
    }

    @Override
    public INode<ApplicationImpactDataFile> getApplicationImpactDataFileNode()
    {
        return parent.getApplicationImpactDataFileNode();
    }

    @Override
    public INode<InspectionImpactDataFile> getInspectionImpactDataFileNode()
    {
        return parent.getInspectionImpactDataFileNode();
    }

    @Override
    public INode<Boolean> getIsFirmwareSelectedNode()
    {
        return parent.getIsFirmwareSelectedNode();
    }

    @Override
    public AcquisitionInformationNode getAcquisitionInformationNode()
    {
        return parent.getAcquisitionInformationNode();
    }

    @Override
    public UserNode getCurrentUserNode()
    {
        return parent.getCurrentUserNode();
    }

    @Override
    public INode<Boolean> getLoggedInNode()
    {
        return parent.getLoggedInNode();
    }

    @Override
    public INode<EditionMode> getEditionModeNode()
    {
        return parent.getEditionModeNode();
    }

    @Override
    public INode<ModelMode> getModelModeNode()
    {
        return parent.getModelModeNode();
    }

    @Override
    public INode<Boolean> getDisplaySignalsNode()
    {
        return parent.getDisplaySignalsNode();
    }

    @Override
    public INode<Boolean> getDisplayBeamsNode()
    {
        return parent.getDisplayBeamsNode();
    }

    @Override
    public INode<Integer> getCountIndicatorAvailableNode()
    {
        return parent.getCountIndicatorAvailableNode();
    }

    @Override
    public INode<Boolean> get3DAllPASelectedNode()
    {
        return parent.get3DAllPASelectedNode();
    }

    @Override
    public INode<Boolean> getGatesDisplayNode()
    {
        return parent.getGatesDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorInfoDisplayNode()
    {
        return parent.getCursorInfoDisplayNode();
    }

    @Override
    public INode<Boolean> getAssistantAVGDisplayNode()
    {
        return parent.getAssistantAVGDisplayNode();
    }

    @Override
    public INode<Boolean> getCursorLabelDisplayNode()
    {
        return parent.getCursorLabelDisplayNode();
    }

    @Override
    public EnumSignalFormNode getPrepVerifSignalFormNode()
    {
        return parent.getPrepVerifSignalFormNode();
    }

    @Override
    public INode<GateKey> getCurrentGateKeyNode()
    {
        return parent.getCurrentGateKeyNode();
    }

    @Override
    public TransducerChannelValidatyNode getTransducerChannelValidatyNode()
    {
        return parent.getTransducerChannelValidatyNode();
    }

    @Override
    public INode<Boolean> getTransducerChannelWarningVisibilityNode()
    {
        return parent.getTransducerChannelWarningVisibilityNode();
    }

    @Override
    public INode<NodeStatus> getSEEComputingStatusNode()
    {
        return parent.getSEEComputingStatusNode();
    }
}
