/*
 * Maps between a depth value held by depthNode and an abscissa on a ray path. Reading clamps that
 * value to the path's time span and returns the x of the matching position. Writing or adjusting
 * searches the segments for the time at which the path reaches the requested x. The write side
 * stores nothing of its own: it pushes the found time into depthNode, through setValue for a plain
 * set and through adjust for an interactive change, so all adjustment state stays in depthNode.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

/**
 * Vertical depth node returns the abscissa of the raypath at the cursor depth position.
 * It can be adjusted to move the cursor along the raypath.
 */
public class VerticalDepthNode extends ANode<Double> implements IAdjustableNode<Double>
{
	private final IRONode<RayPath> raypathNode;
	private final IAdjustableNode<Double> depthNode;

	public VerticalDepthNode(IRONode<RayPath> raypathNode, IAdjustableNode<Double> depthNode)
	{
		super(Double.class);
		this.raypathNode = raypathNode;
		this.depthNode = depthNode;
		// Both inputs are registered as dependencies, which ties this node to changes of the ray
		// path and of the depth.
		addDependency(raypathNode);
		addDependency(depthNode);
	}

	@Override
	public void adjust(Double value)
	{
		final RayPath raypath = raypathNode.getValue();
		final double depth = depthNode.getValue();

		// Without a ray path there is nothing to search, so the adjustment is dropped and
		// depthNode keeps its value.
		if (raypath != null)
			depthNode.adjust(findTime(raypath, value, depth));
	}

	@Override
	public boolean isAdjusting()
	{
		return depthNode.isAdjusting();
	}

	@Override
	public void cancelAdjustment()
	{
		depthNode.cancelAdjustment();
	}

	@Override
	public void commitAdjustment()
	{
		depthNode.commitAdjustment();
	}

	@Override
	protected IPropertyManager<Double> createPropertyManager()
	{
		return new IPropertyManager<Double>()
		{
			@Override
			public Double getPropertyValue()
			{
				final RayPath raypath = raypathNode.getValue();
				final double depth = depthNode.getValue();

				// A missing ray path, or one with no segments, reads as 0.0 instead of failing.
				if (raypath == null || raypath.getNbSegments() <= 0)
					return 0.0;

				// Values outside the path's time span clamp to the x of the first segment's start
				// or the last segment's end.
				if (depth < raypath.startTime(0))
					return raypath.startX(0);
				else if (depth > raypath.endTime(raypath.getNbSegments() - 1))
					return raypath.endX(raypath.getNbSegments() - 1);
				else
					return raypath.getPosition(depth).getX();
			}

			@Override
			public void setPropertyValue(Double value)
			{
				final RayPath raypath = raypathNode.getValue();
				final double depth = depthNode.getValue();

				if (raypath != null)
					depthNode.setValue(findTime(raypath, value, depth));
			}
		};
	}

	/**
	 * Returns the interpolated time at which a segment reaches x, choosing among all crossing
	 * segments the one closest to originalTime; for example a segment from time 2 at x 10 to time
	 * 4 at x 20 gives time 3 for x 15. A segment whose start and end x are equal yields NaN there
	 * and is never chosen, and with no segments the result is NaN.
	 */
	private static double findTime(RayPath raypath, double x, double originalTime)
	{
		double matchTime = Double.POSITIVE_INFINITY;

		double xmin = Double.POSITIVE_INFINITY;
		double xminTime = Double.NaN;
		double xmax = Double.NEGATIVE_INFINITY;
		double xmaxTime = Double.NaN;

		for (int i : MathUtil.count(raypath.getNbSegments()))
		{
			final double startTime = raypath.startTime(i);
			final double endTime = raypath.endTime(i);
			final double startX = raypath.startX(i);

			// Only strict comparisons update the extremes, so on a tie the earlier endpoint keeps
			// its time.
			if (startX < xmin)
			{
				xmin = startX;
				xminTime = startTime;
			}

			if (startX > xmax)
			{
				xmax = startX;
				xmaxTime = startTime;
			}

			final double endX = raypath.endX(i);

			if (endX < xmin)
			{
				xmin = endX;
				xminTime = endTime;
			}

			if (endX > xmax)
			{
				xmax = endX;
				xmaxTime = endTime;
			}

			// Segments match whichever direction they run along the abscissa.
			if (x >= Math.min(startX, endX) && x <= Math.max(startX, endX))
			{
				final double ratio = (x - startX) / (endX - startX);
				final double time = startTime + ratio * (endTime - startTime);

				// matchTime starts at infinity, so any finite first crossing is taken; on equal
				// distance the earlier segment stays because the comparison is strict.
				if (Math.abs(time - originalTime) < Math.abs(matchTime - originalTime))
					matchTime = time;
			}
		}

		// A request left of every endpoint takes the time of the leftmost endpoint, and one right
		// of every endpoint takes the time of the rightmost.
		if (x < xmin)
			matchTime = xminTime;
		else if (x > xmax)
			matchTime = xmaxTime;

		return matchTime;
	}
}
