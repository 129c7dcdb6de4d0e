/*
 * Offers three amplitude units by name: raw points, dB and percent, the last two built from the
 * source's amplitude reference. It starts in raw points. After a grid or signal data change from
 * the source it invalidates itself, and postProcessTransaction reapplies the current unit's name,
 * so a dB or percent unit is rebuilt with the new reference.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.common.util.units.AmplitudePercentUnit;
import fr.pelnenia.common.util.units.AmplitudeRawUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class AmplitudeUnitNode extends AUnitNode
{
	private static String[] ampUnitNames=new String[] {"pts", "dB", "%"};
	
	private final IInstanceNode<IIBSTSrc> srcNode;

	public AmplitudeUnitNode(IInstanceNode<IIBSTSrc> srcNode)
	{
		super(new AmplitudeRawUnit());
		this.srcNode=srcNode;
		listenTo(srcNode);
	}

	@Override
	public String[] getAllowedUnitNames()
	{
		return ampUnitNames;
	}

	@Override
	public void setUnit(String name)
		throws IllegalArgumentException
	{
		try
		{
			// Null falls back to raw points, and a name outside the three listed throws
			// UnsupportedOperationException rather than IllegalArgumentException.
			if ((name==null)||(name.equals(ampUnitNames[0])))
			{
				changeCurrentValue(new AmplitudeRawUnit());
			}
			else if (name.equals(ampUnitNames[1]))
			{
				changeCurrentValue(new AmplitudeDbUnit(srcNode.getInstance().getAmpReference()));		
			}
			else if (name.equals(ampUnitNames[2]))
			{
				changeCurrentValue(new AmplitudePercentUnit(srcNode.getInstance().getAmpReference()));
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		catch (UnavailableInstanceException | InterruptedException e)
		{
			// unité inchangée si la source n'est pas disponible
		}
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		Object evtsrc=evt.getSource();
		String evtprop=evt.getPropertyName();
		if (evtsrc==srcNode)
		{
			if (evtprop.equals("GridChange")||evtprop.equals("SignalDataChange"))
			{
				cancelInstance();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
	
	@Override
	protected void postProcessTransaction()
		throws UnavailableValueException, InterruptedException
	{
		updateUnit();
	}
	private void updateUnit()
	{
		// Example: with dB selected the unit's name is "dB", so setUnit builds a new
		// AmplitudeDbUnit from the current getAmpReference.
		IUnit unit=getValue();
		setUnit(unit.getName());
	}
	
}
