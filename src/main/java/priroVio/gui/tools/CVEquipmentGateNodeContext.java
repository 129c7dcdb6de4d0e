/*
 * Gate node context that presents a single equipment presenter as one salvo. Most lookups forward
 * to the presenter and ignore the salvo id. The salvo set is just the current value of
 * salvoIdNode. Sampling frequency, linearization and scan position are fixed values rather than
 * data from the presenter. The amplitude reference is the one computed node, derived from the
 * firmware properties and the current transducer.
 */
package priroVio.gui.tools;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.util.Collections;
import java.util.Set;

public class CVEquipmentGateNodeContext extends AGateNodeContext<Porte> {

	private final EquipmentPresenter<?> presenter;

	private final IRONode<IHALFirmwareProperties> fwPropertiesNode;

	private final INode<Integer> salvoIdNode;
	private final INode<Integer> gateIdNode;
	private final RafaleNode rafaleNode;
	private final IRONode<Double> samplingFreqencyNode;

	public CVEquipmentGateNodeContext(EquipmentPresenter<?> presenter,
			IRONode<IHALFirmwareProperties> fwPropertiesNode,
			INode<Integer> salvoIdNode, INode<Integer> gateIdNode) {
		super();
		this.presenter = presenter;
		this.fwPropertiesNode = fwPropertiesNode;
		this.salvoIdNode = salvoIdNode;
		this.gateIdNode = gateIdNode;
		// A single rafale node with no backing data, returned for every salvo id.
		rafaleNode = new RafaleNode(null, null, Rafale.class);
		// Constant 100 shared by every salvo; nothing in this class changes it.
		samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100D);
	}

	@Override
	public INode<Integer> getSelectedSalvoIdNode() {
		return salvoIdNode;
	}

	@Override
	public INode<Integer> getSelectedGateIdNode() {
		return gateIdNode;
	}

	@Override
	public Set<Integer> getAllSalvoIds() {
		// Unboxing throws NullPointerException when the node holds null. With the node at 2, the
		// result is the one-element set {2}.
		int salvoId = salvoIdNode.getValue();
		return Collections.singleton(salvoId);
	}

	@Override
	public Set<Integer> getAllGateIds(int salvoId) {
		// The salvo id is ignored, so every salvo reports the presenter's full gate set.
		return presenter.getAllGateIds();
	}

	@Override
	protected RafaleNode getRafaleNode(int salvoId) {
		return rafaleNode;
	}

	@Override
	public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
		return samplingFreqencyNode;
	}

	@Override
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		// The same presenter shot-count node is returned for every salvo and gate.
		return presenter.getShotCountNode();
	}

	@Override
	public INode<Boolean> getLinearizedNode(int salvoId) {
		// A new node holding false is created on each call, so a value set on one returned node is
		// not seen by the next caller.
		return NodeFactory.getInstance().createExternalNode(false);
	}

	@Override
	public PieceParametriqueNode getPieceNode() {
		return presenter.getPieceNode();
	}

	@Override
	public PorteNode getGateNode(int salvoId, int gateId) {
		// Looked up by gate id alone, so the same gate comes back for any salvo id.
		return presenter.getMeasureGateNode(gateId);
	}

	@Override
	protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
		return presenter.getNavigationParametersNode();
	}

	@Override
	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, 
			int gateId) {
		// A new accessor fixed at position 0.0 is made on each call, for every salvo and gate.
		return NodeFactory.getInstance()
				.createExternalNode(new FixedPositionAccessor(0.0), false);
	}

	@Override
	public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
		return presenter.getAmpUnitFormatter();
	}

	@Override
	public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
		// Time-of-flight values use the presenter's depth formatter.
		return presenter.getDepthUnitFormatter();
	}

	/**
	 * Built once and cached; it is recomputed from fwPropertiesNode and the current transducer node,
	 * and the salvo id is ignored.
	 */
	private IRONode<Double> ampRefNode;
	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) {
		if (ampRefNode == null) {
			ampRefNode = new AComputeNode<Double>(Double.class,
					fwPropertiesNode, presenter.getCurrentTransducerNode()) {

				@Override
				protected Double computePropertyValue() {
					IHALFirmwareProperties fwProperties = fwPropertiesNode
							.getValue();
					// A mono transducer uses the generic conventional reference; any other uses
					// the phased-array sum reference. The transducer node is a declared
					// dependency, so changing it alone triggers a recompute.
					if (ImpactTools.isMono(presenter.getCurrentTransducerNode()
							.getValue())) {
						return fwProperties.asFwGenericProperties()
								.getConvAmplitudeRefValue();
					}
					return fwProperties.asFwStandardProperties()
							.getPASumAmplitudeRefValue();
				}
			};
		}
		return ampRefNode;
	}

	@Override
	public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
		// Peaks come from the presenter per gate; the salvo id is not used.
		return presenter.getPeakListNode(gateId);
	}

}
