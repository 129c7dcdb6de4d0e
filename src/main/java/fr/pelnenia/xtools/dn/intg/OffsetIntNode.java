/*
 * Exposes an integer value equal to its source node's value plus a fixed offset, and writes
 * changes back through the source.
 */
package fr.pelnenia.xtools.dn.intg;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class OffsetIntNode extends ValueNode<Integer>
{
	private final IValueNode<Integer> srcNode;
	private final int offset;
	
	public OffsetIntNode(IValueNode<Integer> srcNode, int offset)
	{
		this.srcNode = srcNode;
		this.offset = offset;
		
		listenTo(srcNode);
		updateValue();
	}
	
	@Override
	public boolean isSettable()
	{
		return srcNode.isSettable();
	}
	
	@Override
	public void setValue(Integer value)
	{
		// Subtracting the offset makes the derived value equal the argument: with offset 3,
		// setValue(12) stores 9 in the source, which reads back as 12.
		srcNode.setValue(value-offset);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
	{
		updateValue();
	}
	
	private void updateValue()
	{
		changeCurrentValue(srcNode.getValue()+offset);
	}
}
