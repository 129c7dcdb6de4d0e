package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.xtools.util.ArraysUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class is mainly an extension of an action to bind it to a node,
 * cycling through the given values.
 */
public class SwitchAction<E> extends AbstractAction
{
	private final INode<E> node;
	private final E[] values;

	public SwitchAction(final INode<E> nNode, final E[] nValues)
	{
		node = nNode;
		values = nValues;
	}

	/**
	 * Set the value of the node with the next value.
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		node.setValue(getNextAction());
	}

	public E getNextAction()
	{
		// A value not found in the array is expected to give -1, so the next value becomes the
		// first element.
		int index = ArraysUtil.getPosition(values, node.getValue());
		// With 3 values, index 2 wraps to (2 + 1) % 3 = 0; an empty array divides by zero.
		index = (index + 1) % values.length;
		return values[index];
	}

	public E getPreviousAction()
	{
		int index = ArraysUtil.getPosition(values, node.getValue());
		// Adds length - 1 instead of subtracting 1 to keep the index non-negative: with 3 values,
		// index 0 gives (0 + 2) % 3 = 2.
		index = (index + (values.length - 1)) % values.length;
		return values[index];
	}
}
