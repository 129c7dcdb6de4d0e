package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

/**
 * Node attached to a {@link GridVerificationMeasure}.
 */
public class GridVerificationMeasureNode extends APropertyNode<GridVerificationMeasure>
{
	/**
	 * VALID is the only non-failure outcome; the other values name separate reasons a measure is
	 * rejected.
	 */
	public enum GridVerificationMeasureResult
	{
		NOT_SAME_NUMBER_SDH,
		SATURATED_MEASURE,
		SDH_NON_DETECTED,
		GREATER_THAN_TOLERANCE,
		VALID;
	}

	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link GridVerificationMeasure} bean
	 */
	public GridVerificationMeasureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerificationMeasure> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the rows of the table
	 * @return the rows of the table
	 */
	public final ListPropertyNode<GridVerificationMeasureRow> getRowsListNode()
	{
		// The rows are stored under the property name "rows".
		return getChildListNode("rows", GridVerificationMeasureRow.class);
	}
	
	/**
	 * Gets the node holding the number of SDH 
	 * @return the node holding the number of SDH
	 */
	public IntegerPropertyNode getNbSDHNode()
	{
		// The SDH count is kept as its own property, separate from the size of the row list.
		return getIntegerNode("nbSDH");
	}
}
