package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AxisTrigger;

/**
 * Noeud pour la classe AxisTrigger
 */
public class AxisTriggerNode extends APropertyNode<AxisTrigger>
{
	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be <code>null</code>
	 *            if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public AxisTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AxisTrigger> cl)
	{
		// This node adds no children, so it only wraps the AxisTrigger value.
		super(parentNode, keyProperty, cl);
	}
}
