/*
 * Keeps external user bounds, zoomed target bounds, an isometric flag and an aspect ratio, and
 * publishes an ILayoutManager as its node value. Every change to these settings replaces that
 * value with a new isometric or non-isometric layout manager through changeCurrentValue. Both
 * layout managers are inner classes that read the current bounds and ratio only when
 * computeCoordContext runs. They turn a pixel size into a CoordContext over the target area
 * clipped to the external bounds.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.geom.AffineTransform;

public class StdZoomManager extends ValueNode<ILayoutManager> implements IZoomManager
{
	private RectangularArea extfr=new RectangularArea(0,1,1,0);
	private RectangularArea targetfr=null;
	private boolean iso=false;
	private double aspectRatio=1.0;
	
	/**
	 * No layout manager is published until one of the setters runs.
	 */
	public StdZoomManager()
	{
	}
	@Override
	public void setExternalUserBounds(RectangularArea frame)
	{
		extfr=frame;
		// The first external bounds also become the zoom target, so the view starts on the whole
		// area.
		if (targetfr==null)
		{
			targetfr=frame;
		}
		rebuildLayoutManager();
	}
	@Override
	public void setXExternalRange(double min, double max)
	{
		setExternalUserBounds(new RectangularArea(min,extfr.getYmin(),max,extfr.getYmax()));
	}
	@Override
	public void setYExternalRange(double min, double max)
	{
		setExternalUserBounds(new RectangularArea(extfr.getXmin(),min,extfr.getXmax(),max));
	}
	@Override
	public void setZoomedUserBounds(RectangularArea frame)
	{
		targetfr=frame;
		rebuildLayoutManager();
	}
	@Override
	public RectangularArea getSelectionBound(RectangularArea asked)
	{
		// The requested area is aligned on the external bounds and then clipped to them.
		asked=asked.getAligned(extfr);
		asked=asked.getIntersection(extfr);
		return asked;
	}
	@Override
	public RectangularArea getExternalUserBounds()
	{
		return extfr;
	}
	@Override
	public RectangularArea getZoomedUserBounds()
	{
		return targetfr;
	}
	@Override
	public boolean isAxisIndependant()
	{
		return !iso;
	}
	@Override
	public void setIsometric(boolean iso)
	{
		if (this.iso!=iso)
		{
			this.iso=iso;
			rebuildLayoutManager();
		}
	}
	@Override
	public void setAspectRatio(double r)
	{
		if (aspectRatio!=r)
		{
			aspectRatio=r;
			rebuildLayoutManager();
		}
	}
	@Override
	public void undo()
	{
		// Drops any zoom by targeting the whole external area again.
		targetfr=extfr;
		rebuildLayoutManager();
	}

	private void rebuildLayoutManager()
	{
		changeCurrentValue(iso?new IsoLayoutManager():new NonIsoLayoutManager());
	}
	
	private class NonIsoLayoutManager implements ILayoutManager
	{

		@Override
		public CoordContext computeCoordContext(IntDimension pixsize,CoordContext.MarginDimension marginsize,AffineTransform r,CoordContext old)
		{
			int width=(pixsize!=null)?pixsize.getWidth():0;
			int height=(pixsize!=null)?pixsize.getHeight():0;
			// A missing or non-positive pixel size yields no context.
			if (height<=0 || width<=0)
			{
				return null;
			}
			RectangularArea vp=ZoomManagerHelper.buildValidArea(targetfr,extfr);
			return new CoordContext(vp,pixsize,marginsize,r);
		}
		
	}
	
	private class IsoLayoutManager implements ILayoutManager
	{

		@Override
		public CoordContext computeCoordContext(IntDimension pixsize,CoordContext.MarginDimension marginsize,AffineTransform r,CoordContext old)
		{
			int width=(pixsize!=null)?pixsize.getWidth():0;
			int height=(pixsize!=null)?pixsize.getHeight():0;
			if (height<=0 || width<=0)
			{
				return null;
			}
			RectangularArea fr1=ZoomManagerHelper.buildValidArea(targetfr,extfr);
			if (fr1==null)
			{
				return null;
			}
			CoordContext ctx=new CoordContext(fr1,pixsize,marginsize,r);
			AffineTransform user2draw=ctx.getUser2DrawTransform();
			if (user2draw!=null)
			{
				// compare the drawn lengths of a unit x segment and an aspect-ratio y segment,
				// then enlarge the axis that is too short on screen
				Segment2d segw=new Segment2d(Point2d.O,new Point2d(1,0)).getTransformed(user2draw);
				Segment2d segh=new Segment2d(Point2d.O,new Point2d(0,aspectRatio)).getTransformed(user2draw);
				// Example: with 100 pixels per x unit, 200 per y unit and aspect ratio 1, the
				// segments measure 100 and 200. The ratio is then 2, so the y range is made twice
				// as long, giving y the same 100 pixels per unit.
				double ratio=Math.sqrt(segh.longueurPow2()/segw.longueurPow2());
				if (ratio>1)
				{
					Interval yrange=fr1.getYRange();
					double newheight=ratio*yrange.getLength();
					// The wanted height and the external y range go to getConstrained, then the
					// range is enlarged on both sides to that height.
					yrange=yrange.getConstrained(extfr.getYRange(),newheight);
					yrange=yrange.getEnlargedBothSides(newheight);
					return ctx.newWithUserCoord(fr1.getWithYRange(yrange));
				} else if (ratio<1)
				{
					Interval xrange=fr1.getXRange();
					// Here x is the axis drawn too long per unit, so its range is widened by
					// 1/ratio instead.
					double newwidth=xrange.getLength()/ratio;
					xrange=xrange.getConstrained(extfr.getXRange(),newwidth);
					xrange=xrange.getEnlargedBothSides(newwidth);
					return ctx.newWithUserCoord(fr1.getWithXRange(xrange));
				} else
				{
					return ctx;
				}
			}
			return null;
		}
		
	}
}
