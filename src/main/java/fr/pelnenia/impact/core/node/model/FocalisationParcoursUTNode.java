package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;

/**
 * Node attached to a {@link FocalisationParcoursUT}.
 */
public class FocalisationParcoursUTNode extends APropertyNode<FocalisationParcoursUT>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link FocalisationParcoursUT} bean
	 */
	public FocalisationParcoursUTNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationParcoursUT> cl)
	{
		// The key property may have no registered value; the node is still built under the given
		// parent.
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the profondeurTrajet property Node.
	 * 
	 * @return the profondeurTrajet property Node
	 */
	public final DoublePropertyNode getProfondeurTrajetNode()
	{
		// The property name string must match the bean property exactly, since the lookup is by
		// name.
		return getDoubleNode("profondeurTrajet");
	}
}
