/*
 * Wraps a SpecimenReference value and exposes its origin field as an EnumOriginNode, fetched as
 * the child keyed origin with the EnumOrigin class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.SpecimenReference;

public class SpecimenReferenceNode extends APropertyNode<SpecimenReference>{

	public SpecimenReferenceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SpecimenReference> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public EnumOriginNode getOriginNode(){
		return (EnumOriginNode) getChildNode("origin", EnumOrigin.class);
	}

}
