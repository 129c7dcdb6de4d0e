/*
 * Turns the gate's integer colour into an AWT Color, falling back to white when the colour is
 * unset; the gate's colour node is the only dependency.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;

import java.awt.Color;

public class GateColorNode extends AComputeNode<Color>
{
	private final IRONode<Integer> colorNode;
		
	public GateColorNode(IGateNode<?> gateNode)
	{
		super(Color.class, gateNode.getColorNode());
		this.colorNode = gateNode.getColorNode();
	}
	
	@Override
	protected Color computePropertyValue()
	{
		if (colorNode.getValue() != null)
			return new Color(colorNode.getValue());
		return Color.WHITE;
	}
}
