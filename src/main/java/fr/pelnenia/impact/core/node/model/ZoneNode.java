/*
 * Generic base node for Zone values, extended by Zone1DNode and Zone2DNode. It adds child nodes
 * looked up by the Zone1D and Zone2D classes alone, with no property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Zone;
import fr.pelnenia.impact.uimodel.Zone1D;
import fr.pelnenia.impact.uimodel.Zone2D;

public class ZoneNode<T extends Zone> extends APropertyNode<T> 
{
	public ZoneNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	
	public final Zone1DNode getZone1dNode() {
		return getChildNode(Zone1D.class);
	}
	
	public final Zone2DNode getZone2dNode() {
		return getChildNode(Zone2D.class);
	}
	
}
