/*
 * Exposes the application's shared session state as nodes. These cover the loaded application and
 * inspection files, the Impact model, preferences, hardware and WLAN information, the current user
 * and login flag, the edition and model modes, and display toggles. Each current selection
 * (transducer, coder axis, salvo, gate) is reachable both as a node and as a ContextCursor
 * property. Live coder and axis values are per-axis nodes looked up by index.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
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

public interface IGlobalContext {

    INode<IApplicationImpactDataFile> getApplicationImpactDataFileNode();

    INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode();
    
    ImpactNode getImpactNode();
    
    CaptureHomeActivationNode getCaptureHomeActivationNode();
    
    PreferencesNode getPreferencesNode();

    HardwareInfoNode getHardwareInfoNode();

    IPlatformPropertyNodesProvider getPlatformPropertyNodesProvider();

    /**
     * The node getter and the ContextCursor getter below describe the same current transducer, one
     * as the item and one as the cursor.
     */
    TransducerNode getCurrentTransducerNode();

    ContextCursor getCurrentTransducerIndexProperty();

    ContextCursor getCurrentCoderAxisNodeProperty();

    AxeCodeurNode getCurrentCoderAxisNode();

    RafaleNode getCurrentRafaleNode();

    ContextCursor getCurrentRafaleIndexProperty();

    PorteNode getCurrentPorteNode();

    ContextCursor getCurrentPorteIndexProperty();

    INode<GateKey> getCurrentGateKeyNode();

	/**
	 * Each of the three per-axis getters takes an Integer axis index and returns a Double node for
	 * that axis.
	 */
	INode<Double> getCoderPositionNode(Integer axisIndex);
	
	INode<Double> getAxisPositionNode(Integer axisIndex);

	INode<Double> getAxisSpeedNode(Integer axisIndex);

	INode<Double> getTimerNode();

	INode<Boolean> getMdrInProgressNode();

	/**
	 * Returns a plain int, not a node like the surrounding getters.
	 */
	int getCurrentNbTirs();

    AcquisitionInformationNode getAcquisitionInformationNode();

    INode<Boolean> getIsFirmwareSelectedNode();

    UserNode getCurrentUserNode();

    INode<Boolean> getLoggedInNode();

    INode<EditionMode> getEditionModeNode();
    
    INode<ModelMode> getModelModeNode();

    INode<Boolean> getDisplaySignalsNode();
    
    INode<Boolean> getDisplayBeamsNode();

    INode<Integer> getCountIndicatorAvailableNode();

    INode<Boolean> get3DAllPASelectedNode();

    INode<Boolean> getGatesDisplayNode();
    
    INode<Boolean> getCursorInfoDisplayNode();
    
    INode<Boolean> getAssistantAVGDisplayNode();
    
    INode<Boolean> getCursorLabelDisplayNode();

    EnumSignalFormNode getPrepVerifSignalFormNode();

    TransducerChannelValidatyNode getTransducerChannelValidatyNode();

    INode<Boolean> getTransducerChannelWarningVisibilityNode();

    /**
     * Status of the SEE computation as a NodeStatus node, the same type that
     * IServicesCivaModelImpact.computeSEE receives as its simulating node.
     */
    INode<NodeStatus> getSEEComputingStatusNode();

    WlanInfoNode getWlanInfoNode();
}
