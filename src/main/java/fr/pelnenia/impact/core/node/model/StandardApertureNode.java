/*
 * Wraps a StandardAperture value and exposes its two integer fields, firstElement and
 * elementCount, as IntegerPropertyNode instances looked up by field name through the base property
 * node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.StandardAperture;

public class StandardApertureNode extends APropertyNode<StandardAperture>{

	public StandardApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<StandardAperture> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public IntegerPropertyNode getFirstElementNode(){
		return getIntegerNode ("firstElement");
	}
	
	public IntegerPropertyNode getElementCountNode(){
		return getIntegerNode ("elementCount");
	}

}
