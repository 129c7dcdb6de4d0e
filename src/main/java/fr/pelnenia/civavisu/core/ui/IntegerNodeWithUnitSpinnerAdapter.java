/*
 * Adapts an Integer value node, with a unit node and a step, to the shared unit-aware spinner
 * adapter. The constructors chain down to the superclass call that passes Integer.class.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

public class IntegerNodeWithUnitSpinnerAdapter
	extends AValueNodeWithUnitSpinnerAdapter <Integer>
{
	private static final long serialVersionUID = -4327666680798325167L;

	/**
	 * @param curseur
	 */
	public IntegerNodeWithUnitSpinnerAdapter(
		IValueNode <Integer> curseur, IUnitNode unitNode)
	{
		// The default step is 1.
		this(curseur, unitNode, 1);
	}

	/**
	 * @param curseur
	 * @param step
	 */
	public IntegerNodeWithUnitSpinnerAdapter(
		IValueNode <Integer> curseur, IUnitNode unitNode, int step)
	{
		// A fixed step is wrapped in a ConstValueNode so that all constructors reach the
		// node-based form.
		this(curseur, unitNode, new ConstValueNode <Integer> (step));
	}

	/**
	 * @param curseur
	 * @param stepNode
	 */
	public IntegerNodeWithUnitSpinnerAdapter(
		IValueNode <Integer> curseur,
		IUnitNode unitNode, IValueNode <Integer> stepNode)
	{
		// Integer.class gives the erased value type at run time.
		super (curseur, unitNode, stepNode, Integer.class);
	}
}
