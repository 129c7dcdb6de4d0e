/*
 * Read-only list of doubles that mirrors a reference list and adds one pending relative offset to
 * every non-null element. adjustAt sets the offset as the difference between a given value and the
 * reference element at that index, and cancelAdjustmentAt drops it. commitAdjustmentAt writes the
 * reference value plus the offset at that single index and clears the offset. The list size
 * follows the reference list's size node.
 */
package fr.pelnenia.impact.core.node;

public class AdjustableDoubleListNode extends AListRONode<Double> implements IAdjustableListNode<Double>
{
	private final IListNode<Double> refListNode;
	private Double relativeAdjusting = null;

	public AdjustableDoubleListNode(IListNode<Double> refListNode)
	{
		super(refListNode.getSizeNode());
		this.refListNode = refListNode;
		addDependency(refListNode);
	}
	
	@Override
	public void adjustAt(int index, Double value)
	{
		if(value != null && refListNode.getValueAt(index) != null)
		{
			// Example: with a reference element of 10 at index 2, adjustAt(2, 12.5) sets the
			// offset to 2.5, so every non-null element is shown 2.5 higher.
			relativeAdjusting = value - refListNode.getValueAt(index);
			invalidate();
		}
	}
	
	@Override
	public void commitAdjustmentAt(int index)
	{
		// Only the given index is written back, then the offset is cleared. A null element there,
		// or no pending offset, leaves everything unchanged.
		Double value = refListNode.getValueAt(index);
		if(value != null && relativeAdjusting != null)
		{
			refListNode.setValueAt(index, value+relativeAdjusting);
			relativeAdjusting = null;
		}
	}
	
	@Override
	public void cancelAdjustmentAt(int index)
	{
		// Clearing the offset invalidates this node, so the reference values are shown again.
		relativeAdjusting = null;
		invalidate();
	}
	
	@Override
	protected Double computeValueAt(int index)
	{
		Double value = refListNode.getValueAt(index);
		if(value != null && relativeAdjusting != null)
		{
			return value + relativeAdjusting;
		}
		return value;
	}
}
