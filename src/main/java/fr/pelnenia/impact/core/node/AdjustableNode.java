/*
 * Node showing a pending value over a reference node until it is committed to the reference or
 * cancelled, with transactions forwarded to the reference. A null pending value means "not
 * adjusting", so adjust(null) behaves like cancelAdjustment.
 */
package fr.pelnenia.impact.core.node;

public class AdjustableNode<T> extends AComputeNode<T> implements IAdjustableNode<T>
{
	private final INode<T> refNode;
	private T adjusting = null;

	public AdjustableNode(INode<T> refNode)
	{
		super(refNode.getType(), refNode);
		this.refNode = refNode;
	}

	@Override
	public void openTransaction()
	{
		refNode.openTransaction();
	}
	
	@Override
	public void closeTransaction()
	{
		refNode.closeTransaction();
	}
	
	@Override
	public void adjust(T value)
	{
		adjusting = value;
		invalidate();
	}

	@Override
	public boolean isAdjusting()
	{
		return adjusting != null;
	}
	
	@Override
	public void cancelAdjustment()
	{
		adjusting = null;
		invalidate();
	}

	@Override
	public void commitAdjustment()
	{
		if(adjusting != null)
		{
			// The pending value is written to the reference and cleared before invalidating, so
			// the recomputed value comes from the reference again.
			refNode.setValue(adjusting);
			adjusting = null;
			invalidate();
		}
	}

	@Override
	protected T computePropertyValue()
	{
		if(adjusting != null)
			return adjusting;
		else
			return refNode.getValue();
	}
}
