/*
 * Cylindrical top view of the specimen scan, plotted along the rSpecimen axis. Its user frame is
 * built directly from the y and alpha extents of the source's user bounds, without the margin that
 * TopView adds. After the base setup, configUI mirrors the display in y and then rotates it. A
 * mirror and a rotation generally do not commute, so the order of these two calls shapes the final
 * orientation.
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

public class TopViewCyl extends ASpecimenScan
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
	public TopViewCyl(IIbstViewContext srcCtx)
	{
		super(EIbstTypeView.TopViewCyl, srcCtx);

		// The policy node is created fresh for each instance, while the seuil node comes from the
		// context.
		this.iterateDataNode = new ValueNode<>(ITERATE_POLICY.WHOLE_SIGNAL);

		this.seuilNode = srcCtx.getSeuilAlgoProjNode();

	}
	
	@Override
	public void configUI()
	{
		super.configUI();

		
		// These two calls run only after super.configUI, and their order must be kept.
		this.internalGetTransformationService().yMirror();
		this.internalGetTransformationService().directRotate();
	}

	@Override
	protected EIbstAxis internalGetAxis()
	{
		return EIbstAxis.rSpecimen;
	}

	@Override
	protected RectangularArea getUserFrame()
	{
		RectangularArea frame = null;

		try
		{
			IIbstViewContext ctx = this.getIbstViewContext();
			UserFrame3D userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();

			// TopViewCyl : (dy, dalpha)
			frame = new RectangularArea(userFrame3D.getDy(), userFrame3D.getDalpha());

		}
		catch (UnavailableInstanceException | InterruptedException e)
		{
			// If fetching the source fails or is interrupted, the method returns a null frame.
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
