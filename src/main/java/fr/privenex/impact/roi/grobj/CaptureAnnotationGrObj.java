/*
 * Draws a region's annotation as a rounded label (the id alone, or, when selected, id, tag and an
 * optional comment box) and an arrow image from the label to the region's shape. Two invalidation
 * triggers listen to the support's nodes: one drops the cached label image, the other flags the
 * arrow for rebuild, and both request a redraw. draw() rebuilds these caches lazily when asked or
 * when the view context differs from the one recorded at the last label build. It then clamps the
 * label into the viewport, writing any corrected location back, and paints arrow and label.
 * getDistanceTo hit-tests against the cached label, while the two nested handlers move the label
 * by dragging and toggle selection on click.
 */
package fr.privenex.impact.roi.grobj;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.visudck.core.graph.roi.roigrobj.AWTRoiProcessUtilities;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;
import fr.privenex.impact.roi.support.ICaptureRoiSupport;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

public class CaptureAnnotationGrObj extends ACaptureGrObj {
	private final ICaptureRoiSupport support;
	private final AMultiInvalidationTrigger triggerAnnotation;
	private final AMultiInvalidationTrigger triggerArrow;

	/**
	 * Cached label bitmap; null means the next draw() must rebuild it, and until then
	 * getDistanceTo reports no hit.
	 */
	private transient BufferedImage imageAnnotation;

	// Store the context parameters of the previous draw
	private final transient DrawStruct drawStructImage = new DrawStruct();
	/**
	 * askedBuild starts true so the first draw() builds the arrow; drawStructImage above holds the
	 * context recorded at the last label rebuild and is only updated in draw().
	 */
	private final transient ArrowStruct arrowStruct = new ArrowStruct();
	/** The context parameters of the current draw. */
	private final transient DrawStruct drawStruct = new DrawStruct();

	/**
	 * Dependencies go through the base class; the triggers below carry their own separate
	 * dependency lists and are detached in releaseResources().
	 */
	public CaptureAnnotationGrObj(ICaptureRoiSupport support) {
		super(support.getVisibleNode());
		this.support = support;
		addDependency(support.getAnnotationVisibleNode());
		addDependency(support.getAnnotationLocationNode());
		addDependency(support.getRoiContext().getRoiInstanceNode());

		triggerArrow = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				// While annotations are hidden the request is dropped; showing them again is itself
				// a change, so the image is rebuilt from the nodes' values then.
				if (!support.getAnnotationVisibleNode().getValue())
					return;
				// Only a flag is set here because building the arrow needs the CoordContext, which
				// is available only inside draw().
				arrowStruct.askedBuild = true;
				notifyUpdate();
			}
		};

		triggerArrow.addDependencies(support.getAnnotationVisibleNode());
		triggerArrow.addDependencies(support.getAnnotationLocationNode());
		triggerArrow.addDependencies(support.getRoiContext().getRoiInstanceNode());
		triggerArrow.addDependencies(support.getSelectedNode());
		triggerArrow.addDependencies(support.getBackgroundColorNode());

		triggerAnnotation = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				if (!support.getAnnotationVisibleNode().getValue())
					return;
				// Nulling the cache makes draw() call createImageAnnotation() on its next pass.
				imageAnnotation = null;
				notifyUpdate();
			}
		};

		triggerAnnotation.addDependencies(support.getAnnotationVisibleNode());
		triggerAnnotation.addDependencies(support.getCommentNode());
		triggerAnnotation.addDependencies(support.getIdNode());
		triggerAnnotation.addDependencies(support.getSelectedNode());
		triggerAnnotation.addDependencies(support.getTagNode());
		triggerAnnotation.addDependencies(support.getForegroundColorNode());
		triggerAnnotation.addDependencies(support.getBackgroundColorNode());
		triggerAnnotation.addDependencies(support.getFontNode());
	}

	/**
	 * Reads the current node values, measures text, sizes the bitmap, then paints background,
	 * title and comment; the result depends only on node values, not on the view. Example,
	 * unselected, id width 20, max ascent 12, max descent 3: width = 20+3+3 = 26, height = 15+2*2
	 * = 19, image 27x21.
	 */
	private BufferedImage createImageAnnotation() {
		Color backgroundColor = support.getBackgroundColorNode().getValue();
		boolean selected = support.getSelectedNode().getValue();
		String tag = support.getTagNode().getValue();
		String id = String.valueOf(support.getIdNode().getValue());
		String comment = support.getCommentNode().getValue();
		Font font = support.getFontNode().getValue();
		Color titleColor = support.getForegroundColorNode().getValue();
		Color commentColor = Color.BLACK;

		// A throwaway 1x1 image supplies FontMetrics because the real image size isn't known until
		// the text is measured.
		final BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = tmp.createGraphics();
		FontMetrics fontMetrics = g.getFontMetrics(font);
		g.dispose();
		final int margeX = 3;
		final int margeY = 2;

		// Calcul la taille de l'image en fonction des paramètres d'affichage
		int width = 0;
		int height = 0;

		int widthComment;
		int heightComment;
		int widthId = fontMetrics.stringWidth(id);
		int widthTag = fontMetrics.stringWidth(tag);

		int widthInnerTag = fontMetrics.stringWidth(" - ");

		if (selected) {
			if(comment != null && !comment.isEmpty()) {
				// The extra 6 pixels cover the comment being drawn at margeX+3 inside a box inset
				// by margeX on each side.
				widthComment = fontMetrics.stringWidth(comment) + 2 * margeX + 6;
				heightComment = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent() + fontMetrics.getLeading() + margeY + margeY;
			} else {
				widthComment = 0;
				heightComment = 0;
			}
			// Selected width is the wider of the title line ("id - tag" plus both margins) and the
			// comment box, so a long comment widens the whole label.
			width = Math.max(widthId + margeX + margeX + widthTag + widthInnerTag, widthComment);
			height = (int) Math.ceil(fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent());
			height += heightComment;
		} else {
			width = widthId + margeX + margeX;
			height = (int) Math.ceil(fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent());
			heightComment = 0;
		}

		// Ajuste la taille de l'annotation
		height += 2 * margeY;

		// Genere l'annotation en image
		final BufferedImage image = new BufferedImage(width + 1, height + 2, BufferedImage.TYPE_INT_ARGB);

		final Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// The shape starts at (1,1) and spans width-1 by height, ending at (width, height+1); the
		// bitmap is one pixel wider and two taller than the computed size so the outline stroked
		// next stays inside it.
		RoundRectangle2D contentShape = new RoundRectangle2D.Double(1, 1, width - 1, height, 7, 7);
		Area contentArea = new Area(contentShape);
		g2d.setColor(backgroundColor);
		g2d.fill(contentArea);
		g2d.draw(contentArea);

		g2d.setFont(font);
		// The background shape is antialiased, while text is drawn with text antialiasing switched
		// off from here on.
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		int y = 0;
		if (selected) {
			// Affichage du tag et de l'ID
			if (comment != null && !comment.isEmpty()) {
				g2d.setColor(titleColor);
				// The baseline sits at the max ascent, so the tallest glyph touches the top of the
				// bitmap.
				y += fontMetrics.getMaxAscent();
				g2d.drawString(id, margeX, y);
				int x = margeX + fontMetrics.stringWidth(id);
				g2d.drawString(" - " + tag, x, y);

				// Le cartouche du commentaire
				y += margeY + margeY - 1;
				// The white comment box starts just under the title line, shifted margeY+margeY-1
				// below its baseline, and is heightComment tall.
				g2d.setColor(Color.WHITE);
				g2d.fillRect(margeX, y, width - margeX * 2, heightComment);


				// A vertical gradient from 100-alpha black to transparent over the box's top 5
				// pixels gives it an inner shadow.
				Paint shadow = new LinearGradientPaint(0, y,
					0, y + 5, new float[]{0.0f, 1.0f}, new Color[]{new Color(0, 0, 0, 100), new Color(0, 0, 0, 0)});
				g2d.setPaint(shadow);
				g2d.fillRect(margeX, y, width - margeX * 2, 5);

				// Le commentaire
				y += fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent() + fontMetrics.getLeading();
				// y has just moved one full line (ascent, descent and leading) down, giving the
				// comment's baseline.
				g2d.setColor(commentColor);
				g2d.drawString(comment, margeX + 3, y);
			} else {
				g2d.fillRect(margeX, margeY + fontMetrics.getMaxAscent() + margeY, widthTag - margeX * 2, 1);

				// Affichage du tag et de l'ID
				g2d.setColor(titleColor);
				y += fontMetrics.getMaxAscent();
				g2d.drawString(id, margeX, y);
				int x = margeX + fontMetrics.stringWidth(id);
				g2d.drawString(" - " + tag, x, y);
			}
		} else {
			g2d.setColor(titleColor);
			y += fontMetrics.getMaxAscent();
			g2d.drawString(id, margeX, y);
		}

		g2d.dispose();
		return image;
	}

	/**
	 * Snapshot of the view parameters; changed() reports true while its own area or transform is
	 * unset, so the first comparison always forces a rebuild.
	 */
	private class DrawStruct {
		public RectangularArea rectangularArea;
		public int height;
		public int width;
		public AffineTransform localTransform;

		public boolean changed(DrawStruct other) {
			if (rectangularArea == null) return true;
			if (localTransform == null) return true;
			if (!rectangularArea.equals(other.rectangularArea)) return true;
			if (!localTransform.equals(other.localTransform)) return true;
			if (height != other.height) return true;
			if (width != other.width) return true;

			return false;
		}
	}

	/**
	 * point2d is the draw-space position of the arrow bitmap's top-left corner.
	 */
	private class ArrowStruct {
		protected boolean askedBuild = true;
		public BufferedImage image;
		public CapturePoint2D point2d;
	}

	/**
	 * Builds the arrow in a local frame whose (0,0) is the min corner of the two endpoints: from
	 * the origin end to the base of the head, one barb, the tip, the other barb, back to the base
	 * and back. Example, origin (10,10), dest (40,50): x=30, y=40, l=50, ix=4, iy=6, giving (0,0),
	 * (26,34), (23,36), (30,40), (29,32), (26,34), (0,0); image 46x56 placed at (2,2).
	 */
	private ArrowStruct createImageArrow(CapturePoint2D origin, CapturePoint2D dest, CoordContext ctx) {
		Color backgroundColor = support.getBackgroundColorNode().getValue();
		int sizeArrow = 8;
		int x = (int) (dest.getX() - origin.getX());
		int y = (int) (dest.getY() - origin.getY());

		// Create an arrow (see the endpoint of the line)
		float l = (float) Math.hypot(x, y);
		int ix = (int) (sizeArrow * x / l);
		int iy = (int) (sizeArrow * y / l);
		// Absolute values because the x<0 and y<0 branches below apply the signs themselves.
		if (ix < 0) ix = -ix;
		if (iy < 0) iy = -iy;
		Polygon arrow = new Polygon();
		arrow.addPoint(x < 0 ? -x : 0, y < 0 ? -y : 0);
		arrow.addPoint((x < 0 ? (ix) : x - ix), (y < 0 ? iy : y - iy));
		arrow.addPoint((x < 0 ? ix + iy / 2 : x - ix - iy / 2), (y < 0 ? iy - ix / 2 : y - iy + ix / 2));
		arrow.addPoint((x < 0 ? 0 : x), (y < 0 ? 0 : y));
		arrow.addPoint((x < 0 ? ix - iy / 2 : x - ix + iy / 2), (y < 0 ? iy + ix / 2 : y - iy - ix / 2));
		arrow.addPoint((x < 0 ? ix : x - ix), (y < 0 ? iy : y - iy));
		arrow.addPoint(x < 0 ? -x : 0, y < 0 ? -y : 0);

		// 16 leaves 8 pixels on each side for the head and stroke, matching the translate(8, 8)
		// and the -8 offset of point2d.
		int width = Math.abs(x) + 16;
		int height = Math.abs(y) + 16;
		boolean fullScreen = false;

		// Limite l'image a la taille du viewport si la fleche est trop grande
		if (width > ctx.getDevDrawWidth() || height > ctx.getDevDrawHeight()) {
			width = ctx.getDevDrawWidth();
			height = ctx.getDevDrawHeight();
			fullScreen = true;
		}

		arrowStruct.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = arrowStruct.image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		if (fullScreen)
			g2d.translate(Math.min(origin.getX(), dest.getX()), Math.min(origin.getY(), dest.getY()));
		else
			g2d.translate(8, 8);

		g2d.setColor(backgroundColor);
		g2d.draw(arrow);
		g2d.fill(arrow);
		g2d.dispose();

		// Stays at (0,0) in the full-screen case, matching the translate above.
		arrowStruct.point2d = new CapturePoint2D(0, 0);
		if (!fullScreen)
			arrowStruct.point2d = new CapturePoint2D(Math.min(origin.getX(), dest.getX()) - 8, Math.min(origin.getY(), dest.getY()) - 8);

		return arrowStruct;
	}

	@Override
	public void draw(Graphics2D gr, CoordContext ctx) {
		if (!isVisible())
			return;

		if (!support.getAnnotationVisibleNode().getValue())
			return;

		// The current context is recorded on every call but copied into drawStructImage only when
		// the label is rebuilt, so ctxChanged compares against that last rebuild.
		drawStruct.rectangularArea = ctx.getUserBounds();
		drawStruct.localTransform = ctx.getLocalTransform();
		drawStruct.height = ctx.getPixheight();
		drawStruct.width = ctx.getPixwidth();

		// Si la bounding box n'est pas visible, ne pas dessiner d'annotation.
		ICaptureRoiInstance instance = support.getRoiContext().getRoiInstanceNode().getValue();
		if (instance == null)
			return;
		ICaptureBoundingBox box = instance.getBoundingBox();
		if (box == null)
			return;

		// The annotation shows if any corner of the bounding box lies in the user bounds; a box
		// covering the whole view with every corner outside it is not annotated.
		boolean include = false;

		Point2d point = new Point2d(box.getXMin(), box.getYMin());
		if (drawStruct.rectangularArea.isInside(point))
			include = true;

		point = new Point2d(box.getXMin(), box.getYMax());
		if (drawStruct.rectangularArea.isInside(point))
			include = true;

		point = new Point2d(box.getXMax(), box.getYMin());
		if (drawStruct.rectangularArea.isInside(point))
			include = true;

		point = new Point2d(box.getXMax(), box.getYMax());
		if (drawStruct.rectangularArea.isInside(point))
			include = true;

		if (!include)
			return;

		// Calcul de la taille et de la position de l'annotation
		// Rebuild de l'image de l'annotation
		boolean ctxChanged = drawStructImage.changed(drawStruct);

		// Rebuilding on a context change also refreshes the snapshot; the same ctxChanged value
		// forces the arrow rebuild further down.
		if (imageAnnotation == null || ctxChanged) {
			drawStructImage.rectangularArea = ctx.getUserBounds();
			drawStructImage.localTransform = ctx.getLocalTransform();
			drawStructImage.height = ctx.getPixheight();
			drawStructImage.width = ctx.getPixwidth();

			imageAnnotation = createImageAnnotation();
		}

		CapturePoint2D location = support.getAnnotationLocationNode().getValue();
		Point2D point2d = new Point2D.Double(location.getX(), location.getY());
		// The stored location is in user coordinates; it is converted in place to draw coordinates
		// for clamping.
		ctx.getUser2DrawTransform().transform(point2d, point2d);

		double[] src = new double[]{ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax()};
		double[] dst = new double[4];

		// Two points (four doubles) are transformed; min/max follow because the transform may flip
		// an axis.
		ctx.getUser2DrawTransform().transform(src, 0, dst, 0, 2);

		double xmin = Math.min(dst[0], dst[2]);
		double xmax = Math.max(dst[0], dst[2]);
		double ymin = Math.min(dst[1], dst[3]);
		double ymax = Math.max(dst[1], dst[3]);

		double x = point2d.getX();
		double y = point2d.getY();

		boolean force = false;

		// Left and top clamp flush, right and bottom leave a 5-pixel gap. Example: xmax 800, label
		// width 60, x 780 gives x = 800-60-5 = 735.
		if (x < xmin) {
			x = xmin;
			force = true;
		} else if (x + imageAnnotation.getWidth() > xmax) {
			x = xmax - imageAnnotation.getWidth() - 5;
			force = true;
		}

		if (y < ymin) {
			y = ymin;
			force = true;
		} else if (y + imageAnnotation.getHeight() > ymax) {
			y = ymax - imageAnnotation.getHeight() - 5;
			force = true;
		}

		// The clamped draw position is converted back to user coordinates and stored through the
		// support, updating the location node that triggerArrow depends on.
		if (force) {
			Point2D point2d2 = new Point2D.Double(x, y);
			ctx.getDraw2UserTransform().transform(point2d2, point2d2);
			support.changeAnnotationLocation(new CapturePoint2D(point2d2.getX(), point2d2.getY()));
		}


		// Calcul de la position de la fleche
		// Rebuild de l'image de la fleche
		if (arrowStruct.askedBuild || arrowStruct.image == null || ctxChanged) {
			// The arrow starts from the label's horizontal midline, inset 12 pixels at each end.
			// Indices 0-1 of the path are used as its origin and 2-3 as its end on the region
			// shape.
			arrowStruct.image = null;
			// Trouve le point pour l'origine de la fleche:
			Shape shapeAnnotation = new Line2D.Double(
				x + 12,
				y + imageAnnotation.getHeight() /2,
				x + imageAnnotation.getWidth() - 12,
				y + imageAnnotation.getHeight() /2);

			Shape shapeRoi = support.getShapeNode().getValue();

			// Without a shape there is no path, so the arrow image stays null.
			float[] arrow_path = shapeRoi == null ? null : AWTRoiProcessUtilities.findShortestPath(shapeAnnotation, shapeRoi, xmin, xmax, ymin, ymax);

			if (arrow_path != null) {
				// These returns leave askedBuild set and paint nothing this pass, label included.
				if (arrow_path[2] < xmin) return; // Arrow outside viewport
				if (arrow_path[2] > xmax) return; // Arrow outside viewport
				if (arrow_path[3] < ymin) return; // Arrow outside viewport
				if (arrow_path[3] > ymax) return; // Arrow outside viewport

				// The label-side end is clamped (and truncated to int) into the viewport, while an
				// out-of-view region end abandons the arrow above.
				if (arrow_path[0] < xmin)
					arrow_path[0] = (int) xmin;
				else if (arrow_path[0] > xmax)
					arrow_path[0] = (int) xmax;

				if (arrow_path[1] < ymin)
					arrow_path[1] = (int) ymin;
				else if (arrow_path[1] > ymax)
					arrow_path[1] = (int) ymax;

				CapturePoint2D origin = new CapturePoint2D((int) arrow_path[0], (int) arrow_path[1]);
				CapturePoint2D dest = new CapturePoint2D((int) arrow_path[2], (int) arrow_path[3]);
				createImageArrow(origin, dest, ctx);
			}

			// Cleared even when no path was found, so a null arrow stays null until a trigger or
			// context change.
			arrowStruct.askedBuild = false;
		}

		// The label is painted only together with an arrow, after it so it lies on top.
		if (arrowStruct.image != null) {
			// draw arrow
			gr.drawImage(arrowStruct.image, (int) arrowStruct.point2d.getX(), (int) arrowStruct.point2d.getY(), null);

			// draw annotation image
			gr.drawImage(imageAnnotation, (int) x, (int) y, null);
		}
	}

	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {
		CapturePoint2D location = support.getAnnotationLocationNode().getValue();
		if (imageAnnotation == null || location == null)
			return Double.POSITIVE_INFINITY;

		Point2D pointOver = new Point2D.Double(p.getX(), p.getY());
		ctx.getDev2DrawTransform().transform(pointOver, pointOver);

		int toleranceDraw = 5;
		int width = imageAnnotation.getWidth();
		int height = imageAnnotation.getHeight();
		Point2D pointlocation =  new Point2D.Double(location.getX(), location.getY());
		ctx.getUser2DrawTransform().transform(pointlocation, pointlocation);

		Point2D pointlocation2 = new Point2D.Double(pointlocation.getX() + width, pointlocation.getY() + height);

		double xmin = Math.min(pointlocation.getX(), pointlocation2.getX());
		double xmax = Math.max(pointlocation.getX(), pointlocation2.getX());
		double ymin = Math.min(pointlocation.getY(), pointlocation2.getY());
		double ymax = Math.max(pointlocation.getY(), pointlocation2.getY());

		ICaptureBoundingBox bound = CaptureBoundingBox.build(
			xmin - toleranceDraw,
			ymin - toleranceDraw,
			xmax + toleranceDraw,
			ymax + toleranceDraw);
		if (bound.isIn(pointOver.getX(), pointOver.getY()))
			return 0;
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		triggerArrow.removeAllDependencies();
		triggerAnnotation.removeAllDependencies();
		imageAnnotation = null;
		arrowStruct.image = null;
	}

	/**
	 * grab() records the start position and label location, and each drag() sets the location to
	 * start plus the total offset from that grab. Because of this, repeated drags don't accumulate
	 * error; pos is combined with the location without any transform.
	 */
	public static class RoiAnnotationGrabHandler implements IGrObjGrabHandler {
		private final ICaptureRoiSupport captureRoiSupport;
		Point2d posGrab;
		CapturePoint2D point;

		public RoiAnnotationGrabHandler(ICaptureRoiSupport captureRoiSupport) {
			this.captureRoiSupport = captureRoiSupport;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			// Dragging is allowed only while the annotation is shown and the region is selected.
			return 	captureRoiSupport.getAnnotationVisibleNode().getValue() &&
				captureRoiSupport.getSelectedNode().getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			posGrab = pos;
			point = captureRoiSupport.getAnnotationLocationNode().getValue();
		}

		@Override
		public void drag(Point2d pos) {
			// A drag with no grab, or after release(), is ignored.
			if (posGrab == null || point == null)
				return;

			double deltaX = pos.getX() - posGrab.getX();
			double deltaY = pos.getY() - posGrab.getY();
			captureRoiSupport.changeAnnotationLocation(new CapturePoint2D(
				point.getX() + deltaX,
				point.getY() + deltaY));
		}

		@Override
		public void release() {
			posGrab = null;
			point = null;
		}
	}

	/**
	 * Any click toggles the context's selected flag, whatever the modifiers.
	 */
	public static class SelectionAnnotationClickHandler implements IGrObjClickHandler {
		private final ICaptureRoiContext captureRoiContext;

		public SelectionAnnotationClickHandler(ICaptureRoiContext captureRoiContext) {
			this.captureRoiContext = captureRoiContext;
		}

		@Override
		public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return true;
		}

		@Override
		public void click(Point2d pos, AffineTransform transform) {
			captureRoiContext.getSelectedNode().setValue(!captureRoiContext.getSelectedNode().getValue());
		}
	}
}
