/*
 * Resolves the nodes that the acquisition zoom view reads, each by walking down from one
 * ImpactNode through its prep-verif, calibration, reglage and application sub-nodes. Per-salvo
 * nodes are picked out of list nodes by salvo id. The amplitude reference is a derived node that
 * is built once per salvo id and cached. The dynamic value is a shared constant.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.AZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Acquisition implementation of
 * {@link AZoomNodeContext}
 */
public class AcquisitionZoomNodeContext extends AZoomNodeContext implements IZoomNodeContext {

	private final ImpactNode impactNode;

	/**
	 * Constructor with the impact node
	 * 
	 * @param impactNode the impact node
	 */
	public AcquisitionZoomNodeContext(ImpactNode impactNode) {
		this.impactNode = impactNode;
	}

	@Override
	public ImpactNode getImpactNode() {
		return impactNode;
	}

	@Override
	protected PieceParametriqueNode getPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();	
	}

	@Override
	protected CodeurNode getCodeurNode() {
		return getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	@Override
	protected RafaleNode getRafaleNode(int salvoId) {
		// The salvo id selects the Rafale entry in the calibration's list of salvo nodes.
		return (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
	}

	@Override
	protected MotionTrajectoryNode getTrajectoryNode() {
		return getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		// The signal form comes from the acquisition layout's list, indexed by the same salvo id
		// as the salvo nodes.
		return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
	}

	/**
	 * Cache of amplitude reference nodes keyed by salvo id, so repeated calls for one salvo return
	 * the same compute node.
	 */
	private final Map<Integer, IRONode<Double>> ampRefNodeMap = new HashMap<>();
	
	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) {
		return ampRefNodeMap.computeIfAbsent(salvoId, key ->{
			RafaleNode rafaleNode = getRafaleNode(salvoId);
			// The firmware properties node is read once, when the salvo's entry is created, and is
			// passed with the salvo node as an input of the compute node.
			IRONode<IHALFirmwareProperties> fwPropertiesNode = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			return new AComputeNode<Double>(Double.class, rafaleNode, fwPropertiesNode) {
				@Override
				protected Double computePropertyValue() {
					IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
					// With no firmware properties available, the reference falls back to 1.
					if(fwProperties == null) {
						return 1.;
					}
					// The source depends on the firmware type. Standard firmware uses the
					// conventional reference for a mono salvo, else the PA sum reference. TFM
					// firmware computes the reference from a PCI salvo, else uses the TFM
					// reference. ATFM firmware always uses its own reference, and any other type
					// throws.
					switch(fwProperties.type()) {
					case EHALFwStandardProperties:
						if(ImpactTools.isMono(rafaleNode.getValue())) {
							return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
						}
						else {
							return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
						}
					case EHALFwTFMProperties:
						if(ImpactTools.isPCI(rafaleNode.getValue())) {
							return (double) ImpactTools.computeAmpRef(rafaleNode.getValue());
						}
						else {
							return fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue();
						}
					case EHALFwATFMProperties:
						return fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue();
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		});
	}

	@Override
	public IRONode<Double> getDynamicNode(int salvoId) {
		// The salvo id is ignored: every salvo gets the factory's shared constant-one node.
		return NodeFactory.getInstance().getOneConstNode();
	}

}
