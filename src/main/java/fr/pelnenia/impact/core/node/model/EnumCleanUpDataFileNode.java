/*
 * Wraps an EnumCleanUpDataFile value as a property node; the constructor only forwards parent, key
 * and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;

public class EnumCleanUpDataFileNode extends APropertyNode<EnumCleanUpDataFile> {
	public EnumCleanUpDataFileNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumCleanUpDataFile> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
