/*
 * Wraps an EnumAngleAnnotation value as a property node; the constructor only forwards parent, key
 * and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;

public class EnumAngleAnnotationNode extends APropertyNode<EnumAngleAnnotation>
{
	public EnumAngleAnnotationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAngleAnnotation> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
