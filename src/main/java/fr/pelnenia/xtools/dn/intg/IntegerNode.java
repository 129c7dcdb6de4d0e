/*
 * Instance value node for an Integer; the no-argument constructor starts it at 0.
 */
package fr.pelnenia.xtools.dn.intg;

import fr.pelnenia.xtools.dn.InstanceValueNode;

public class IntegerNode extends InstanceValueNode<Integer> implements IIntegerNode
{
	public IntegerNode()
	{
		this(0);
	}
	
	public IntegerNode(int value)
	{
		super(value);
	}
	
}
