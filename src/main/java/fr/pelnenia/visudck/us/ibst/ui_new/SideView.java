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

/**
 * The Side View of the specimen. The user frame for this view is the XZ projection
 * of the user bounds, enlarged on both sides. The axis of this view is {@link EIbstAxis#ySpecimen}.
 */
public final class SideView extends ASpecimenScan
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
	public SideView(IIbstViewContext srcCtx)
	{
		// The axis and user frame come from overrides, so the fields below are not needed for
		// them.
		super(EIbstTypeView.SideView, srcCtx);

		// Each view owns its own iterate node, starting on WHOLE_SIGNAL, so a change here stays
		// local to this view.
		this.iterateDataNode = new ValueNode<>(ITERATE_POLICY.WHOLE_SIGNAL);

		// The threshold node is shared with the context, so a change is seen by every view that
		// uses it.
		this.seuilNode = srcCtx.getSeuilAlgoProjNode();

	}

	@Override
	protected EIbstAxis internalGetAxis()
	{
		return EIbstAxis.ySpecimen;
	}

	@Override
	protected RectangularArea getUserFrame()
	{
		// Returns null when the source instance is unavailable or the thread is interrupted, so
		// callers must handle null.
		RectangularArea frame = null;

		try
		{
			IIbstViewContext ctx = this.getIbstViewContext();
			UserFrame3D userBounds = ctx.getSourceNode().getInstance().getUserBounds();
			frame = userBounds.getProjectionXZ(COORD_SYSTEM_IMM);
			// Each range is enlarged on both sides with 1.05 times its own length; a range of
			// length 10 passes 10.5.
			frame = new RectangularArea(frame.getXRange().getEnlargedBothSides(
				frame.getXRange().getLength() * 1.05), frame.getYRange().getEnlargedBothSides(
				frame.getYRange().getLength() * 1.05));
		}
		catch (UnavailableInstanceException | InterruptedException e)
		{
			// The interrupt status is not restored here.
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
