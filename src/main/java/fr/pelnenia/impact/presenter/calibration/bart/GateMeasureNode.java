/*
 * Holds five external nodes for one peak measurement: salvo id, gate id, amplitude, time of flight
 * and RMS amplitude.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

/**
 * Nodes containing one result from one gate from one salvo.
 */
public class GateMeasureNode {
	private INode<Integer> salvoIdNode;
	private INode<Integer> gateIdNode;
	private INode<Double> ampNode;
	private INode<Double> tofNode;
	private INode<Double> ampRmsNode;

	/**
	 * Each getter creates its node through NodeFactory on the first call and returns that same
	 * node afterwards, so callers sharing an instance share its nodes.
	 */
	public INode<Integer> getSalvoIdNode() {
		if (this.salvoIdNode == null)
			this.salvoIdNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		return salvoIdNode;
	}

	public INode<Integer> getGateIdNode() {
		if (this.gateIdNode == null)
			this.gateIdNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		return gateIdNode;
	}

	public INode<Double> getAmpNode() {
		if (this.ampNode == null)
			this.ampNode = NodeFactory.getInstance().createExternalNode(Double.class);
		return ampNode;
	}

	public INode<Double> getTofNode() {
		if (this.tofNode == null)
			this.tofNode = NodeFactory.getInstance().createExternalNode(Double.class);
		return tofNode;
	}

	public INode<Double> getAmpRmsNode() {
		if (this.ampRmsNode == null)
			this.ampRmsNode = NodeFactory.getInstance().createExternalNode(Double.class);
		return ampRmsNode;
	}
}
