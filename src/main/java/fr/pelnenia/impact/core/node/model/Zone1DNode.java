/*
 * Exposes the start and length of a Zone1D value as double property nodes looked up by property
 * name, and inherits the zone child lookups from ZoneNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Zone1D;

public class Zone1DNode extends ZoneNode<Zone1D> {
	public Zone1DNode(IRONode<?> parentNode, IRONode<?> keyProperty,
			 Class<Zone1D> type) {
		super(parentNode, keyProperty, type);
	} 
	
	public DoublePropertyNode getStartNode() {
		return getDoubleNode("start");
	}
	
	public DoublePropertyNode getLengthNode() {
		return getDoubleNode("length");
	} 
}
