package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.StaticUnitNode;

/**
 * Index display: raw 0 shows as 1, and truncation with the +1.5 rounds raw 0.6 up to 2.
 */
public final class BalElecUnit implements IUnit
{	
	public static final AUnitNode DEFAULT_BAL_ELEC_NODE=new StaticUnitNode(new BalElecUnit());

	public static final String unitName="";
	
	
	private BalElecUnit()
	{
		// vide
	}

	@Override
	public String getName()
	{
		return unitName;
	}

	@Override
	public double
	getDisplayed(double raw)
	{
		return (int)(raw+1.5);
	}
	
	@Override
	public double getRaw(double displayed)
	{
		// Inverse of the display shift without the rounding, so display 1 maps to raw 0.
		return displayed-1;
	}
}
