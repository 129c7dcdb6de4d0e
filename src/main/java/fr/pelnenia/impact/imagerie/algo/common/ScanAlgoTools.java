/*
 * Computes the axis-aligned bounding box of a rectangle after an affine transform, by mapping its
 * four corners.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ScanAlgoTools {
	public static void transformRectangle(final Rectangle2D rect, final Rectangle2D transformedRect, final AffineTransform transform) {
		// P1(xmin, ymin), P2(xmax,ymin), P3(xmin,ymax), P4(xmax,ymax) 
		// X := x*Sx + y*Shx + Tx
		// Y := x*Shy + y*Sy + Ty
		final double p1x = rect.getMinX() * transform.getScaleX() + rect.getMinY() * transform.getShearX() + transform.getTranslateX();
		final double p1y = rect.getMinX() * transform.getShearY() + rect.getMinY() * transform.getScaleY() + transform.getTranslateY();
		final double p2x = rect.getMaxX() * transform.getScaleX() + rect.getMinY() * transform.getShearX() + transform.getTranslateX();
		final double p2y = rect.getMaxX() * transform.getShearY() + rect.getMinY() * transform.getScaleY() + transform.getTranslateY();
		final double p3x = rect.getMinX() * transform.getScaleX() + rect.getMaxY() * transform.getShearX() + transform.getTranslateX();
		final double p3y = rect.getMinX() * transform.getShearY() + rect.getMaxY() * transform.getScaleY() + transform.getTranslateY();
		final double p4x = rect.getMaxX() * transform.getScaleX() + rect.getMaxY() * transform.getShearX() + transform.getTranslateX();
		final double p4y = rect.getMaxX() * transform.getShearY() + rect.getMaxY() * transform.getScaleY() + transform.getTranslateY();

		// The bounding box is taken over all four mapped corners because rotation or shear can
		// move any corner to an extreme. A 90° rotation (X = -y, Y = x) of (0, 0, 2, 1) gives
		// corners (0,0), (0,2), (-1,0) and (-1,2), hence (-1, 0, 1, 2).
		double xMin = MathUtil.min(p1x, p2x, p3x, p4x);
		double xMax = MathUtil.max(p1x, p2x, p3x, p4x);
		double yMin = MathUtil.min(p1y, p2y, p3y, p4y);
		double yMax = MathUtil.max(p1y, p2y, p3y, p4y);
		// All corners are read before this write, so transformedRect may be the same object as
		// rect.
		transformedRect.setRect(xMin, yMin, xMax - xMin, yMax - yMin);
	}

}
