/*
 * Exposes a Zone2D value's id, startX, lengthX, startY, lengthY and checked properties as child
 * property nodes. It also adds a derived Y-center node. That node is created lazily once with the
 * startY and lengthY nodes as dependencies. It computes its value from the whole current Zone2D
 * through the static helper. The static helpers also work on plain Zone2D objects, return null for
 * a null zone, and compute start + length / 2 on their axis.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Zone2D;

public class Zone2DNode extends ZoneNode<Zone2D>
{
	/**
	 * Null until the first getCenterYNode call, then reused so every caller gets the same computed
	 * node.
	 */
	private AComputeNode<Double> centerYNode;


	public Zone2DNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Zone2D> type)
	{
		super(parentNode, keyProperty, type);
	}

	public final IntegerPropertyNode getIdNode()
	{
		return getIntegerNode("id");
	}

	public final DoublePropertyNode getStartXNode()
	{
		return getDoubleNode("startX");
	}

	public final DoublePropertyNode getLengthXNode()
	{
		return getDoubleNode("lengthX");
	}

	public final DoublePropertyNode getStartYNode()
	{
		return getDoubleNode("startY");
	}
	
	public final DoublePropertyNode getLengthYNode()
	{
		return getDoubleNode("lengthY");
	}
	
	public final BooleanPropertyNode getCheckedNode()
	{
		return getBooleanNode("checked");
	}
	
	public AComputeNode<Double> getCenterYNode()
	{
		if (centerYNode == null)
		{
			// The startY and lengthY nodes are passed as dependencies, but the value is computed
			// from the node's whole current Zone2D rather than from those two nodes.
			centerYNode = new AComputeNode<Double>(Double.class, getStartYNode(), getLengthYNode())
			{
				@Override
				protected Double computePropertyValue()
				{
					return Zone2DNode.computeCenterYZone(Zone2DNode.this.getValue());
				}
			};
		}
		return centerYNode;
	}
	
	/** 
	 * Returns the center of the zone on the Y axis.
	 */
	public static Double computeCenterYZone(Zone2D zone2D)
	{
		if (zone2D == null)
			return null;
		
		Double startY = zone2D.getStartY();
		Double lengthY = zone2D.getLengthY();
	
		// Halves the length and adds it to the start; for example, startY 10 and lengthY 4 give 10
		// + 2 = 12.
		return startY + (lengthY / 2);
	}
	
	/** 
	 * Returns the center of the zone on the X axis.
	 */
	public static Double computeCenterXZone(Zone2D zone2D)
	{
		if (zone2D == null)
			return null;
		
		Double startX = zone2D.getStartX();
		Double lengthX = zone2D.getLengthX();
	
		// Same rule on the X axis; for example, startX 3 and lengthX 5 give 3 + 2.5 = 5.5.
		return startX + (lengthX / 2);
	}	
}
