/*
 * Rectangle whose Y extent grows with the distance a wave has travelled along a 3D ray path. The
 * constructor turns the ray's segments into start times, distances covered before each segment and
 * speeds; move(tps) uses them to set factor, and getBoundingBox and getProjection multiply the Y
 * interval by it. factor is NaN until move is first called, so the bounding box has NaN Y bounds
 * before then.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.IShape;
import fr.pelnenia.civavisu.mt.common.algo.RectShape;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Rectangular envelope.
 * The envelope is based on a {@link RayPath3D} and its times to compute a widening rectangle.
 * This rectangle is widened along the Y axis.
 *
 */
public class YWideningRectEnvelope implements IEnvelope {

	private final Interval x, y;
	
	private double factor;
	private double[] speed;
	private double[] dist;
	private double[] time;

	public YWideningRectEnvelope(RayPath3D ray, Interval x, Interval y) {
		super();
		this.x = x;
		this.y = y;
		factor = Double.NaN;
		speed = new double[ray.getNbSegments()];
		dist = new double[ray.getNbSegments()];
		time = new double[ray.getNbSegments()];
		double dist = 0;
		double length = 0, dx, dy, dz;
		final int imax = ray.getNbSegments();
		for (int i = 0; i < imax; i++) {
			dx = ray.endX(i) - ray.startX(i);
			dy = ray.endY(i) - ray.startY(i);
			dz = ray.endZ(i) - ray.startZ(i);
			double dt = ray.endTime(i) - ray.startTime(i);
			// Assigned before length is updated, so dist[i] sums the lengths of the segments
			// before i: lengths 3 and 4 give dist = [0, 3].
			this.dist[i] = dist += length;
			length = Math.sqrt(dx * dx + dy * dy + dz * dz);
			speed[i] = length / dt;
			time[i] = ray.startTime(i);
		}
	}

	@Override
	public RectangularArea getBoundingBox() {
		return new RectangularArea(x.getMin(), factor * y.getMin(), x.getMax(), factor * y.getMax());
	}

	@Override
	public void move(final double tps) {
		// First we determine on which segment this time is.
		 int seg = 0;
		// With time = [0, 2], dist = [0, 3] and speed = [1.5, 2], tps = 3 stops at segment 1 and
		// gives factor 3 + 2 × 1 = 5; a ray with no segments makes dist[0] throw.
		while (seg < time.length - 1 && tps >= time[seg + 1]) {
			seg++;
		}
		factor = dist[seg] + speed[seg] * (tps - time[seg]);
	}

	@Override
	public IShape getProjection(CoordContext ctx) {
		final AffineTransform at = ctx.getLocalTransform();
		final double ctxShearX = at.getShearX();
		final double ctxShearY = at.getShearY();
		// Either shear term zero keeps X horizontal; otherwise the Y interval, still scaled by
		// factor, goes on the horizontal device axis.
		final boolean direct = ctxShearX == 0 || ctxShearY == 0;
		final int width = ctx.getDevDrawWidth();
		final int height = ctx.getDevDrawHeight();

		final double xRange = Math.abs(ctx.getXmax() - ctx.getXmin());
		final double yRange = Math.abs(ctx.getYmax() - ctx.getYmin());
		final Rectangle rect = new Rectangle();
		if (direct) {
			rect.x = (int) (width * x.getMin() / xRange);
			rect.y = (int) (height * factor * y.getMin() / yRange);
			rect.width = (int) (width * x.getDelta() / xRange + 1);
			rect.height = (int) (height * factor * y.getDelta() / yRange + 1);
		} else {
			rect.x = (int) (width * factor * y.getMin() / yRange);
			rect.y = (int) (height * x.getMin() / xRange);
			rect.width = (int) (width * factor * y.getDelta() / yRange + 1);
			rect.height = (int) (height * x.getDelta() / xRange + 1);
		}
		// int bordures
		if (rect.x < 0) {
			// The int cast truncates toward zero, so -0.5 pixel becomes 0; the extra pixel pushes
			// negative origins outward.
			rect.x -= 1;
		}
		if (rect.y < 0) {
			rect.y -= 1;
		}
		if ((x.isEmpty() && direct) || (y.isEmpty() && !direct)) {
			rect.x -= 1;
			rect.width += 2;

		}
		if ((y.isEmpty() && direct) || (x.isEmpty() && !direct)) {
			rect.y -= 1;
			rect.height += 2;
		}
		return new RectShape(rect);
	}

}
