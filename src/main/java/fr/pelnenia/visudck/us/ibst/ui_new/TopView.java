/*
 * Top view of the specimen scan, plotted along the zSpecimen axis. The constructor gives each
 * instance its own iterate-policy node set to WHOLE_SIGNAL and reuses the context's projection
 * seuil node; ASpecimenScan reads both through the getters. getUserFrame projects the source's
 * user bounds onto XY in COORD_SYSTEM_IMM and widens each range. It returns null when the source
 * instance cannot be obtained.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder.ITERATE_POLICY;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public class TopView extends ASpecimenScan
{
	/////////
	// Serial number ...
	private static final long serialVersionUID = 2491493919880716117L;

	/////////
	// Iterate data node, defined by each classes.
	private final IValueNode<ITERATE_POLICY> iterateDataNode;

	/////////
	// Seuil node.
	private final IDoubleNode seuilNode;

	/**
	 * Constructor
	 * 
	 * @param srcCtx
	 *            Context of IBST application.
	 */
	public TopView(IIbstViewContext srcCtx)
	{
		super(EIbstTypeView.TopView, srcCtx);
		// Each view holds its own policy node, so a change here does not reach the other views.
		this.iterateDataNode = new ValueNode<>(ITERATE_POLICY.WHOLE_SIGNAL);
		this.seuilNode = srcCtx.getSeuilAlgoProjNode();
	}

	@Override
	protected EIbstAxis internalGetAxis()
	{
		return EIbstAxis.zSpecimen;
	}

	@Override
	protected RectangularArea getUserFrame()
	{
		RectangularArea frame = null;
		try
		{
			IIbstViewContext ctx = this.getIbstViewContext();
			UserFrame3D userBounds = ctx.getSourceNode().getInstance().getUserBounds();
			frame = userBounds.getProjectionXY(COORD_SYSTEM_IMM);
			// Each axis is enlarged by an amount taken from its own length. A 10-unit X range
			// passes 10.5, so the margin scales with the specimen's size, and a zero-length range
			// passes 0.
			frame = new RectangularArea(frame.getXRange().getEnlargedBothSides(
				frame.getXRange().getLength() * 1.05), frame.getYRange().getEnlargedBothSides(
				frame.getYRange().getLength() * 1.05));
		}
		catch (UnavailableInstanceException | InterruptedException e)
		{
			// An interruption or an unavailable instance gives null rather than an exception.
			frame = null;
		}

		return frame;
	}

	@Override
	protected IValueNode<ITERATE_POLICY> getIterateDataNode()
	{
		return this.iterateDataNode;
	}

	@Override
	protected IDoubleNode getSeuilNode()
	{
		return this.seuilNode;
	}
}
