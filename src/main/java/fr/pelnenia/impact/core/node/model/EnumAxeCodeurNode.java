/*
 * Property node holding an EnumAxeCodeur value; it adds nothing to APropertyNode beyond fixing the
 * type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAxeCodeur;

public class EnumAxeCodeurNode extends APropertyNode<EnumAxeCodeur>
{
	public EnumAxeCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAxeCodeur> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
