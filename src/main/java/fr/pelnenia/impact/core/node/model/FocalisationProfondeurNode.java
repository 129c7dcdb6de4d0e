package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;

/**
 * Node attached to a {@link FocalisationProfondeur}.
 */
public class FocalisationProfondeurNode extends APropertyNode<FocalisationProfondeur>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link FocalisationProfondeur} bean
	 */
	public FocalisationProfondeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationProfondeur> cl)
	{
		// The key property may have no registered value; the node is still built under the given
		// parent.
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the profondeurDebut property Node.
	 * 
	 * @return the profondeurDebut property Node
	 */
	public final DoublePropertyNode getProfondeurDebutNode()
	{
		// Start and end depth are separate nodes; nothing here enforces that the start is below
		// the end.
		return getDoubleNode("profondeurDebut");
	}

	/**
	 * Gets the profondeurFin property Node.
	 * 
	 * @return the profondeurFin property Node
	 */
	public final DoublePropertyNode getProfondeurFinNode()
	{
		return getDoubleNode("profondeurFin");
	}
}
