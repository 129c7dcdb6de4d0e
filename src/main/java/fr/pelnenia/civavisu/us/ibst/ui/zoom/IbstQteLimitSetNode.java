/*
 * Exposes 24 per-quantity intervals as one array, and five of them are views onto a dimension
 * limit node: quantities 2, 3, 6, 7 and 10 map to dimension slots 2, 3, 0, 1 and 4. Writes to
 * those five are forwarded to the dimension node, while writes to the others stay in the local
 * array next. After each transaction, updateValue copies the dimension intervals into the mapped
 * slots and publishes a copy of next.
 */
package fr.pelnenia.civavisu.us.ibst.ui.zoom;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class IbstQteLimitSetNode extends ValueNode<Interval[]>
	implements IDoubleRangeSetNode
{
	private IDoubleRangeSetNode dimLimitsNode;
	
	private Interval[] next=null;

	public IbstQteLimitSetNode(IDoubleRangeSetNode dimLimitsNode)
	{
		this.dimLimitsNode=dimLimitsNode;
		listenTo(dimLimitsNode);
		next=new Interval[24];
		updateValue();
	}
	
	// IDoubleRangeSetNode

	@Override
	public void setMax(double max, int numRange)
	{
		// Example: numRange 6 gives dimension 0, so the call becomes dimLimitsNode.setMax(max, 0),
		// while numRange 5 gives -1 and edits next[5], which must already hold an interval.
		int numDim= dimFromQte(numRange);
		if (numDim!=-1)
		{
			dimLimitsNode.setMax(max, numDim);
		}
		else
		{
			if (next[numRange]==null)
			{
				throw new IllegalStateException();
			}
			next[numRange]=new Interval(next[numRange].getMin(), max);
			cancelInstance();
		}
	}

	@Override
	public void setMin(double min, int numRange)
	{
		int numDim= dimFromQte(numRange);
		if (numDim!=-1)
		{
			dimLimitsNode.setMin(min, numDim);
		}
		else
		{
			if (next[numRange]==null)
			{
				throw new IllegalStateException();
			}
			next[numRange]=new Interval(min, next[numRange].getMax());
			cancelInstance();
		}
	}

	@Override
	public void setRange(Interval newrange, int numRange)
	{
		int numDim= dimFromQte(numRange);
		if (numDim!=-1)
		{
			dimLimitsNode.setRange(newrange, numDim);
		}
		else
		{
			next[numRange]=newrange;
			cancelInstance();
		}
	}

	@Override
	public void setValue(Interval[] value)
	{
		if (value==null) value=new Interval[24];
		else value=value.clone();
		pushTransaction();
		try
		{
			// reset des valeurs de next sur les dimensions
			Interval[] dimLimits=new Interval[6];
			// Moves each mapped quantity into its dimension slot and nulls it in the local copy,
			// so the dimension node alone holds those five intervals.
			for(int i=0;i<24;i++)
			{
				int dim=dimFromQte(i);
				if (dim!=-1)
				{
					dimLimits[dim]=value[i];
					value[i]=null;
				}
			}
			dimLimitsNode.setValue(dimLimits);
			next=value;
			cancelInstance();
		}
		finally
		{
			popTransaction();
		}
	}
	
	@Override
	protected void postProcessTransaction()
		throws UnavailableInstanceException, InterruptedException
	{
		updateValue();
	}
	
	// privé
	
	private void updateValue()
	{
		Interval[] dimLimits=dimLimitsNode.getValue();
		if (dimLimits!=null)
		{
			next[6]=dimLimits[0];
			next[7]=dimLimits[1];
			next[2]=dimLimits[2];
			next[3]=dimLimits[3];
			next[10]=dimLimits[4];
		}
		// Publishes a clone, so later writes into next do not alter the value already handed out.
		changeCurrentValue(next.clone());
	}

	private int dimFromQte(int qte)
	{
		switch(qte)
		{
			case 2:
				return 2;
			case 3:
				return 3;
			case 6:
				return 0;
			case 7:
				return 1;
			case 10:
				return 4;
			default: return -1;
		}
	}
}
