/*
 * Checks that a computed sum of two value nodes follows writes to either input.
 */
package fr.m2m.node;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AComputedNodeTest
{
	private IRWNode<Integer> aNode;
	private IRWNode<Integer> bNode;
	private IRONode<Integer> resNode;

	@Before
	public void init()
	{
		aNode = new ValueNode<Integer>(5);
		bNode = new ValueNode<Integer>(3);
		resNode = new AComputedNode<Integer>(aNode, bNode)
		{
			@Override
			protected Integer compute()
			{
				int a = aNode.getValue();
				int b = bNode.getValue();

				return a + b;
			}
		};
	}

	@Test
	public void value()
	{
		Assert.assertEquals(Integer.valueOf(8), resNode.getValue());
		aNode.setValue(2);
		// Setting aNode to 2 only marks resNode stale; getValue recomputes 2 + 3 = 5, and after
		// bNode becomes 8 it gives 2 + 8 = 10.
		Assert.assertEquals(Integer.valueOf(5), resNode.getValue());
		bNode.setValue(8);
		Assert.assertEquals(Integer.valueOf(10), resNode.getValue());
	}
}
