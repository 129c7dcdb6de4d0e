package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.IShape;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * This class implements a geometrically accurate oriented rectangular envelope for a given ray path, which tracks the
 * calling thread to help detecting thread safetiness violations.
 */
public class OrientedRectEnvelope implements IEnvelope {
	
	/**
	 * Equals sqrt(2), so the bounding box covers the rectangle whatever the rotation set by
	 * move().
	 */
	private static final double BOUND_FACTOR = 2. / Math.sqrt(2);
	private final RayPath ray;

	private final Interval dx;
	private final Interval dy;
	private int lastSegment = -1;
	private double cos, sin;
	private CoordContext lastCtx = null;
	private IShape lastShape = null;
	private RectangularArea lastBoundingBox = null;
	/**
	 * Thread that built the envelope; getProjection() asserts it is only rebuilt from this thread.
	 */
	private final Thread currentThread;
	/**
	 * Reused corner buffer, overwritten on every rebuild of the projected shape.
	 */
	private Point2D[] ptSrc = new Point2D[4];
	private Point2D center = new Point2D.Double();
	private AffineTransform affineTransform = null;
	
	public OrientedRectEnvelope(RayPath ray, Interval dx, Interval dy) {
		this.ray = ray;
		this.dx = dx.getDirect();
		this.dy = dy.getDirect();

		this.currentThread = Thread.currentThread();
		
		this.ptSrc[0] = new Point2D.Double();
		this.ptSrc[1] = new Point2D.Double();
		this.ptSrc[2] = new Point2D.Double();
		this.ptSrc[3] = new Point2D.Double();		
	}

	/**
	 * @return the xMin
	 */
	protected double getXMin() {
		return this.dx.isDirect() ? this.dx.getMin() : this.dx.getMax();
	}

	/**
	 * @return the xMax
	 */
	protected double getXMax() {
		return this.dx.isDirect() ? this.dx.getMax() : this.dx.getMin();
	}

	/**
	 * @return the yMin
	 */
	protected double getYMin() {
		return this.dy.isDirect() ? this.dy.getMin() : this.dy.getMax();
	}

	/**
	 * @return the yMax
	 */
	protected double getYMax() {
		return this.dy.isDirect() ? this.dy.getMax() : this.dy.getMin();
	}

	/**
	 * Return current segment index
	 * @return
	 */
	protected int getCurrentSegment() {
		return this.lastSegment;
	}
	
	/**
	 * Reset this oriented rectangular envelope: the next calls to getProjection() and getBoundingBox() will force a
	 * rebuild of the cached shape and bounding box
	 */
	protected void reset() {
		this.lastShape = null;
		this.lastBoundingBox = null;
	}
	
	
	@Override
	public RectangularArea getBoundingBox() {
		// move() must have been called at least once before a bounding box can be asked for.
		if (this.lastSegment < 0)
			throw new IllegalArgumentException();
		if(null == this.lastBoundingBox) {
			// The same interval is used on both axes, giving a square box around the origin.
			// Example: x in [-1,2], y in [-3,1] gives about [-4.24, 4.24].
			double bound = BOUND_FACTOR * Math.max(Math.max(Math.abs(getXMin()), Math.abs(getXMax())), Math.max(Math.abs(getYMin()), Math.abs(getYMax())));
			Interval interval = new Interval(-bound, bound);
			this.lastBoundingBox = new RectangularArea(interval, interval);
		}
		return this.lastBoundingBox;
	}
	
	/**
	 * Update this envelope for the given pseudo-time position.
	 * @param tps pseudo-time index position for which the envelope must be moved
	 */
	@Override
	public void move(double tps) {
		// Optimisation - Détermination du segment
		int segment = this.ray.getNbSegments() - 1;  // Default segment if last time is greater than the last time of the ray
		// Picks the segment whose start time is the last one not after tps; if tps is before the
		// second point segment 0 is picked, and at or after the last one the last segment is kept.
		for (int i = 1; i < this.ray.getNbPts(); i++)
			if (tps < this.ray.getTime(i)) {
				segment = i - 1;
				break;
			}
		
		// The rotation and cached shapes are only recomputed when the segment changes, so calling
		// repeatedly within one segment costs nothing.
		if (segment != this.lastSegment) {
			double dx = this.ray.endX(segment) - this.ray.startX(segment);
			double dy = this.ray.endY(segment) - this.ray.startY(segment);
			double norm = Math.hypot(dx, dy);
			if (norm > 0) {
				// cos takes dy and sin takes dx, so the rectangle lines up with the segment
				// direction measured from the Y axis.
				this.cos = dy / norm;
				this.sin = dx / norm;
			}
			else {
				// A zero-length segment falls back to the identity rotation, which avoids dividing
				// by zero.
				this.cos = 1;
				this.sin = 0;
			}
			this.lastSegment = segment;
			
			reset();
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final IShape getProjection(CoordContext ctx) {
		if (this.lastSegment < 0)
			throw new IllegalArgumentException();
		// Rebuilds only after a reset or when the context changes; the context is compared by
		// reference, not by equals.
		if (null == this.lastShape || null == this.lastCtx || ctx != this.lastCtx) {
			assert this.currentThread == Thread.currentThread();
			/* Un décalage de demi-pixel est appliqué aux coordonnées (comme pour les calques) pour limiter
			 * les effets de bord sur les places effectivement occupées sur l'écran. */
			
			// Détermination des coordonnées des 4 coins du rectangle qui emprisonne les cellules du profil
			double x0 = this.cos * getXMin() + this.sin * getYMin();
			double x1 = this.cos * getXMin() + this.sin * getYMax();
			double x2 = this.cos * getXMax() + this.sin * getYMax();
			double x3 = this.cos * getXMax() + this.sin * getYMin();
			double y0 = -this.sin * getXMin() + this.cos * getYMin();
			double y1 = -this.sin * getXMin() + this.cos * getYMax();
			double y2 = -this.sin * getXMax() + this.cos * getYMax();
			double y3 = -this.sin * getXMax() + this.cos * getYMin();
			
			this.ptSrc[0].setLocation(x0, y0);
			this.ptSrc[1].setLocation(x1, y1);
			this.ptSrc[2].setLocation(x2, y2);
			this.ptSrc[3].setLocation(x3, y3);
			
			this.center.setLocation((getXMin() + getXMax()) * .5, (getYMin() + getYMax()) * .5);
			// The user-to-draw transform is fetched from the context once and reused while the
			// context stays the same.
			if (this.affineTransform == null || ctx != this.lastCtx) {
				this.affineTransform = ctx.getUser2DrawTransform();
			}
			// The center goes through the same transform as the corners so the corners can be
			// re-expressed relative to it below.
			this.affineTransform.transform(this.center, this.center);
			this.affineTransform.transform(this.ptSrc, 0, this.ptSrc, 0, 4);

			/* In user coordinates, a pixel is centered on an integer couple (i,j), and it covers the
			 * rectangular area from the previous integers (i-.5,j-.5) to the next ones (i+.5,j+.5).
			 * To center the correct pixels after scale transform, the rectangle must be shrinked by this transform of
			 * the half of a pixel from each transformed side.
			 * I use the rotational symmetry of the 4 2D-points rectangle to limit computations, opposite points from
			 * each starting along their respective transformed opposite axis (ie opposite components of points are
			 * related by opposite value along the same direction appearing in transform). */
			this.ptSrc[0].setLocation(this.ptSrc[0].getX()-this.center.getX()-.5, this.ptSrc[0].getY()-this.center.getY()-.5);
			// The signs of the half-pixel offsets alternate around the corners, and opposite
			// corners get opposite offsets.
			this.ptSrc[1].setLocation(this.ptSrc[1].getX()-this.center.getX()-.5, this.ptSrc[1].getY()-this.center.getY()+.5);
			this.ptSrc[2].setLocation(this.ptSrc[2].getX()-this.center.getX()+.5, this.ptSrc[2].getY()-this.center.getY()+.5);
			this.ptSrc[3].setLocation(this.ptSrc[3].getX()-this.center.getX()+.5, this.ptSrc[3].getY()-this.center.getY()-.5);
			


			// fin de décalage
			
			this.lastCtx = ctx;
			// The shape is built from the shared ptSrc buffer, so it must be built before the next
			// rebuild overwrites that buffer.
			this.lastShape = new PlainGeomShape(this.ptSrc);
		}
		return this.lastShape;
	}
	
}
