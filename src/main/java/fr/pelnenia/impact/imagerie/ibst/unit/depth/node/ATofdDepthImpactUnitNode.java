/*
 * Builds the IUnit used to show TOFD depths. A computed unit node chooses between microseconds and
 * the preferred distance unit. computePropertyValue turns that choice into a microsecond unit or a
 * millimetre or inch depth unit. The depth units are built from the TD, PCS and speed values that
 * each subclass supplies through ITofdNodeProvider.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.TofdDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumSet;

abstract public class ATofdDepthImpactUnitNode extends AImpactUnitNode implements ITofdNodeProvider
{

	public ATofdDepthImpactUnitNode(INode<EnumUnit> unitNode)
	{
		super(unitNode, EnumSet.of(EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH));
	}
	
	/**
	 * The returned node lists the distance-unit preference, both flags and the TOFD unit as
	 * dependencies, so it recomputes whenever any of them changes.
	 */
	protected static INode<EnumUnit> buildUnitNode(PreferencesNode preferenceNode, IRONode<Boolean> isCao2DNode, IRONode<Boolean> calibratedNode, INode<EnumTofdUnit> tofdUnitNode)
	{
		return new AComputeNode<EnumUnit>(EnumUnit.class,
										  preferenceNode.getDistanceUnitNode(),
										  isCao2DNode,
										  calibratedNode,
										  tofdUnitNode) {
			@Override
			protected EnumUnit computePropertyValue() 
			{
				// A distance unit is used only when the TOFD unit is MM and at least one flag is
				// true; for example, MM with both flags false still gives MICROSECONDS.
				final boolean useDistanceUnit = tofdUnitNode.getValue() == EnumTofdUnit.MM
											 && (isCao2DNode.getValue() || calibratedNode.getValue());
				if (useDistanceUnit)
					return preferenceNode.getDistanceUnitNode().getValue();
				else
					return EnumUnit.MICROSECONDS;
			}
		};
	}
	
	/** @return true when depths are shown in a distance unit (TOFD depth scale), false in microseconds */
	public boolean hasDepthScale()
	{
		return unitNode.getValue() != EnumUnit.MICROSECONDS;
	}

	@Override
	protected IUnit computePropertyValue()
	{
		// Microseconds need no speed or calibration values, so the TD, PCS and speed nodes are
		// read only when a distance unit is selected.
		if (unitNode.getValue()==EnumUnit.MICROSECONDS)
			return MicrosecondUnit.get();
		
		final double speed = getSpeedNode().getValue();
		final double pcs = getPCSNode().getValue();
		final double td = getTDNode().getValue();
		
		// Inch wraps the same millimetre depth unit in MmToInchUnit; any unit other than these
		// three throws UnsupportedOperationException.
		if (unitNode.getValue() == EnumUnit.INCH)
			return new MmToInchUnit(new TofdDepthMilimeterUnit(td, pcs, speed));
		else if (unitNode.getValue() == EnumUnit.MILIMETER)
			return new TofdDepthMilimeterUnit(td, pcs, speed);
		else
			throw new UnsupportedOperationException();
	}

}
