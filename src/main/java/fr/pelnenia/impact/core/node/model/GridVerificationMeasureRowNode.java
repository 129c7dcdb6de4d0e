package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

/**
 * Node attached to a {@link GridVerificationMeasureRow}.
 */
public class GridVerificationMeasureRowNode extends APropertyNode<GridVerificationMeasureRow>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not a node value)
	 * @param cl
	 *            class for link object
	 */
	public GridVerificationMeasureRowNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerificationMeasureRow> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Gets the ID node
	 * @return the ID node
	 */
	public IntegerPropertyNode getIdNode()
	{
		// The row id is a separate property and is not derived from the row's position in the
		// list.
		return getIntegerNode("id");
	}
	
	/**
	 * Gets the amplitudes of the row
	 * @return the amplitudes of the row
	 */
	public final ListPropertyNode<Double> getAmplitudeListNode()
	{
		// The amplitude list holds plain Double values, not nodes.
		return getChildListNode("amplitude", Double.class);
	}
}
