/*
 * Reports whether the gate id fixed at construction is the current gate id, recomputing from the
 * current-id node only.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

public class GateEditabilityNode extends AComputeNode<Boolean>
{
	private final IRONode<Integer> currentGateIdNode;
	/**
	 * Fixed for the node's lifetime, so each gate id needs a node of its own.
	 */
	private final int gateId;
		
	public GateEditabilityNode(IRONode<Integer> currentGateIdNode, int gateId)
	{
		super(Boolean.class, currentGateIdNode);
		this.currentGateIdNode = currentGateIdNode;
		this.gateId = gateId;
	}
	
	@Override
	protected Boolean computePropertyValue()
	{
		// A null current gate id yields false.
		return Integer.valueOf(gateId).equals(currentGateIdNode.getValue());
	}
}
