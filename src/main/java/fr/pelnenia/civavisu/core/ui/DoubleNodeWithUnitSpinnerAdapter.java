/*
 * Adapts a Double value node, together with a unit node and a step, to the shared unit-aware
 * spinner adapter. Each shorter constructor fills in one default and delegates to the next one, so
 * every path ends in the superclass call with Double.class as the value type.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.common.util.units.GenericUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

public class DoubleNodeWithUnitSpinnerAdapter
	extends AValueNodeWithUnitSpinnerAdapter <Double>
{
	private static final long serialVersionUID = -4327666680798325167L;

	/**
	 * @param curseur
	 */
	public DoubleNodeWithUnitSpinnerAdapter(
		IValueNode <Double> curseur)
	{
		// With no unit node given, a fixed unit node wrapping a GenericUnit is supplied.
		this(curseur, new StaticUnitNode(new GenericUnit("")));
	}
	
	/**
	 * @param curseur
	 * @param unitNode
	 */
	public DoubleNodeWithUnitSpinnerAdapter(
		IValueNode <Double> curseur,
		IUnitNode unitNode)
	{
		// The default step is 1.0.
		this(curseur, unitNode, 1);
	}

	/**
	 * @param curseur
	 * @param unitNode
	 * @param step
	 */
	public DoubleNodeWithUnitSpinnerAdapter(
		IValueNode <Double> curseur,
		IUnitNode unitNode,
		double step)
	{
		// A constant step is wrapped in a ConstValueNode so that every constructor reaches the
		// node-based form.
		this(curseur, unitNode, new ConstValueNode <Double> (step));
	}

	/**
	 * @param curseur
	 * @param unitNode
	 * @param stepNode
	 */
	public DoubleNodeWithUnitSpinnerAdapter(
		IValueNode <Double> curseur,
		IUnitNode unitNode,
		IROValueNode <Double> stepNode)
	{
		// Double.class supplies the value type at run time, because the generic parameter is
		// erased.
		super (curseur, unitNode, stepNode, Double.class);

	}
}
