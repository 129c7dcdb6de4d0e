/*
 * Holds pending intervals, one per dimension index, in the array next, which starts as six null
 * slots. Callers replace the whole array through setValue or edit one index through setMin, setMax
 * or setRange, and every write ends with cancelInstance. The node also listens to the IBST source
 * node and invalidates itself when that source reports a grid or signal data change.
 */
package fr.pelnenia.civavisu.us.ibst.ui.zoom;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;

public final class IbstDimLimitSetNode extends ValueNode<Interval[]>
	implements IDoubleRangeSetNode
{
	private final IIBSTSrcNode srcNode;
	
	private Interval[] next=null;

	public IbstDimLimitSetNode(IIBSTSrcNode srcNode)
	{
		this.srcNode=srcNode;
		listenTo(srcNode);
		next=new Interval[6];
	}

	@Override
	public void setValue(Interval[] value)
	{
		next=value.clone();
		cancelInstance();
	}
	
	// IDoubleRangeSetNode

	@Override
	public void setMax(double max, int numRange)
	{
		// Expects next[numRange] to already hold an interval set by setValue or setRange, because
		// the constructor leaves every slot null.
		next[numRange]=next[numRange].getWithMaxPushedTo(max);
		cancelInstance();
	}
	@Override
	public void setMin(double min, int numRange)
	{
		next[numRange]=next[numRange].getWithMinPushedTo(min);
		cancelInstance();
	}
	@Override
	public void setRange(Interval newrange, int numRange)
	{
		next[numRange]=newrange;
		cancelInstance();
	}
	
	@Override
	protected void postProcessTransaction()
		throws UnavailableInstanceException, InterruptedException
	{
	}
	
	// listeners
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		Object evtsrc=evt.getSource();
		String evtprop=evt.getPropertyName();
		if
			(
				evtsrc==srcNode
				&&
				(
					evtprop.equals("GridChange")
					||
					evtprop.equals("SignalDataChange")
				)
			)
		{
			cancelInstance();
		}
		super.handlePropertyChangeEvent(evt);
	}
}
