/*
 * Checks that a constant node returns exactly the value passed to its constructor.
 */
package fr.m2m.node;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConstantNodeTest
{
	private IRONode<Double> piNode;

	@Before
	public void init()
	{
		piNode = new ConstantNode<Double>(Math.PI);
	}

	@Test
	public void value()
	{
		Assert.assertEquals(Double.valueOf(Math.PI), piNode.getValue());
	}
}
