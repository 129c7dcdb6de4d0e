/*
 * Cylindrical side view of the specimen scan, plotted along the thetaSpecimen axis. The
 * constructor gives each instance its own iterate-policy node set to WHOLE_SIGNAL and takes the
 * projection seuil node from the context; ASpecimenScan reads both through the two getters. The
 * user frame pairs the y extent of the source's user bounds with the inverted r extent, and
 * configUI mirrors the display in x once the base setup has run.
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

public final class SideViewCyl extends ASpecimenScan
{
	 
	/////////
	// Serial number ...
	private static final long serialVersionUID = 2491493919880716117L;

	/////////
	// Seuil node.
	private final IDoubleNode seuilNode;
	
	/////////
	// Iterate data node, defined by each classes.
	private final IValueNode<ITERATE_POLICY> iterateDataNode;
	
	
	
	
	/**
	 * Constructor
	 * 
	 * @param srcCtx
	 *            Context of IBST application.
	 */
	public SideViewCyl(IIbstViewContext srcCtx)
	{
		super(EIbstTypeView.SideViewCyl, srcCtx);

		// The field is final, so the node is never replaced after construction, though its value
		// may still change.
		this.iterateDataNode = new ValueNode<>(ITERATE_POLICY.WHOLE_SIGNAL);

		this.seuilNode = srcCtx.getSeuilAlgoProjNode();

	}
	
	
	@Override
	public void configUI()
	{
		super.configUI();

		
		this.internalGetTransformationService().xMirror();
	}

	@Override
	protected EIbstAxis internalGetAxis()
	{
		return EIbstAxis.thetaSpecimen;
	}

	@Override
	protected RectangularArea getUserFrame()
	{
		RectangularArea frame = null;
		try
		{
			IIbstViewContext ctx = this.getIbstViewContext();
			// Unlike the Cartesian views, this frame takes the dy and dr ranges as they are, with
			// no enlargement margin.
			UserFrame3D userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();

			// SideViewCyl : (dy, inversed dr)
			frame = new RectangularArea(userFrame3D.getDy(), userFrame3D.getDr().getInversed());

		}
		catch (UnavailableInstanceException | InterruptedException e)
		{
			// When the source instance is unavailable or the thread is interrupted while fetching
			// it, the method returns null instead of throwing.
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
