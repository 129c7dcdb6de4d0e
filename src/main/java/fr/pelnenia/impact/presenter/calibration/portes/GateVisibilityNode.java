/*
 * A gate is visible exactly when its gate node holds a non-null value.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.IGateNode;

public class GateVisibilityNode extends AComputeNode<Boolean>
{
	private final IGateNode<?> gateNode;
		
	public GateVisibilityNode(IGateNode<?> gateNode)
	{
		super(Boolean.class, gateNode);
		this.gateNode = gateNode;
	}
	
	@Override
	protected Boolean computePropertyValue()
	{
		// Only null-ness is tested; the gate's fields play no part.
		return gateNode.getValue() != null;
	}
}
