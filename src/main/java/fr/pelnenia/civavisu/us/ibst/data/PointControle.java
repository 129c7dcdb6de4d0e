/*
 * Computes, as a read-only value, the 3D point reached along a ray path at a given time. The ray
 * path comes from the source for the line, rafale, sequence and tir nodes, and the time comes from
 * converting the ech node through getTps. The point is found by linear interpolation inside the
 * first segment that ends after that time. Times before the path start give its first point, and
 * times past its end give its last point. Any change in the six listened nodes recomputes the
 * point.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.beans.PropertyChangeEvent;

public class PointControle extends ValueNode<Point3d>
{
	private IInstanceNode<IIBSTSrc> srcNode;
	private IIntegerNode ligNode;
	private IIntegerNode rafNode;
	private IIntegerNode seqNode;
	private IIntegerNode tirNode;
	private IIntegerNode echNode;

	public PointControle(IInstanceNode<IIBSTSrc> srcNode,
											 IIntegerNode ligNode, IIntegerNode rafNode, IIntegerNode seqNode, IIntegerNode tirNode,
											 IIntegerNode echNode)
	{
		this.srcNode = srcNode;
		this.ligNode = ligNode;
		this.rafNode = rafNode;
		this.seqNode = seqNode;
		this.tirNode = tirNode;
		this.echNode = echNode;
		this.listenTo(srcNode);
		this.listenTo(ligNode);
		this.listenTo(rafNode);
		this.listenTo(seqNode);
		this.listenTo(tirNode);
		this.listenTo(echNode);

		// The initial value is computed here; an interruption is only printed, so construction
		// still completes.
		try
		{
			this.updateValue();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Read-only; the point can only be derived from the listened nodes.
	 */
	@Override
	public boolean isSettable()
	{
		return false;
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		final Object evtsrc = evt.getSource();
		final String evtprop = evt.getPropertyName();

		// A grid or ray path change on the source cancels the current instance; all events,
		// including these, still go through the superclass.
		if (evtsrc == srcNode)
		{
			if (evtprop.equals("GridChange") || evtprop.equals("RayPathChange"))
				cancelInstance();
		}

		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void	postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	{
		this.updateValue();
	}

	private void updateValue() throws InterruptedException
	{
		IIBSTSrc src = srcNode.getInstance();
		RayPath3D rayPath3D = src.getRayPath3D(ligNode.getValue(), rafNode.getValue(), seqNode.getValue(), tirNode.getValue());
		double tps = src.getTps(echNode.getValue());
		int nbSegments = rayPath3D.getNbSegments();
		// A path with no segments has no position, so the value becomes null.
		if (nbSegments == 0)
		{
			this.changeCurrentValue((Point3d) null);
			return;
		}

		// Before the start time of the first segment, the point is clamped to where the path
		// begins.
		if (tps < rayPath3D.startTime(0))
		{
			this.changeCurrentValue(new Point3d(rayPath3D.startX(0), rayPath3D.startY(0), rayPath3D.startZ(0)));
			return;
		}

		// Takes the first segment whose end time is later than tps, which assumes segments are in
		// time order.
		for (int i = 0; i < nbSegments; i++)
		{
			if (tps < rayPath3D.endTime(i))
			{
				// Fraction of the segment already covered; for example start 2, end 6 and tps 3
				// give r = 0.25, so x going from 0 to 8 yields 2.
				double r = (tps - rayPath3D.startTime(i)) / (rayPath3D.endTime(i) - rayPath3D.startTime(i));
				this.changeCurrentValue(
					new Point3d(rayPath3D.startX(i) + r * (rayPath3D.endX(i) - rayPath3D.startX(i)),
											rayPath3D.startY(i) + r * (rayPath3D.endY(i) - rayPath3D.startY(i)),
											rayPath3D.startZ(i) + r * (rayPath3D.endZ(i) - rayPath3D.startZ(i))
					)
				);
				return;
			}
		}

		// Reached when tps is at or after the last end time.
		this.changeCurrentValue(	// Visualize extremity of path if past end of raypath
														new Point3d(
																rayPath3D.endX(nbSegments - 1),
																rayPath3D.endY(nbSegments - 1),
																rayPath3D.endZ(nbSegments - 1)
														)
		);

	}

}
