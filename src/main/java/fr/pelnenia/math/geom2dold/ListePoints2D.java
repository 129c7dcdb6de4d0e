package fr.pelnenia.math.geom2dold;

import fr.pelnenia.math.integer.geom2d.Point2DInt;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Static helpers for point arrays.
 */
public class ListePoints2D {

	/**
	 * Retourne le rectangle englobant l'ensemble des points.
	 * 
	 * @param tabPoints
	 *            Tableau de points.
	 * @return Rectangle englobant, vide si le tableau est null ou vide.
	 */
	static public Rectangle2D getRectEnglobant(Point2D[] tabPoints) {

		if (tabPoints == null || tabPoints.length == 0) {
			// Null or empty input yields an empty rectangle at the origin rather than null.
			return new Rectangle2D.Double();
		}

		Point2D pt = tabPoints[0];

		// Start from a zero-size rectangle at the first point so the origin is not forced into the
		// bounds.
		Rectangle2D rectEnglobant = new Rectangle2D.Double(pt.getX(), pt.getY(), 0, 0);

		for (int i = 1; i < tabPoints.length; i++) {
			rectEnglobant.add(tabPoints[i]);
		}
		return rectEnglobant;
	}

	/**
	 * Convertie la liste de points tabPoints en entiers.
	 * 
	 * @param tabPoints
	 *            Points tabPoints double à convertir.
	 * 
	 * @return Liste de points entiers.
	 */
	public static Point2DInt[] convertToInt(Point2D[] tabPoints) {

		Rectangle2D rectEnglobant = ListePoints2D.getRectEnglobant(tabPoints);
		double xMin = rectEnglobant.getX();
		double yMin = rectEnglobant.getY();
		double dxMax = rectEnglobant.getWidth();
		double dyMax = rectEnglobant.getHeight();

		// calcul des coordonnees entieres
		long intMin = -(long) Math.pow(2, 19);
		// Coordinates are scaled into [-2^19, 2^19]. Example: a point at xMin maps to -524288, one
		// at xMin + width maps to 524288.
		long intPlage = (long) Math.pow(2, 20);

		Point2DIntRefPoint2D[] tabPointsInt = new Point2DIntRefPoint2D[tabPoints.length];

		for (int i = 0; i < tabPoints.length; i++) {
			Point2D pt = tabPoints[i];
			// If all points share one x (or y), dxMax (or dyMax) is 0 and the division gives NaN
			// or infinity before the cast.
			long xInt = (long) (intMin + ((pt.getX() - xMin) / dxMax * intPlage));
			long yInt = (long) (intMin + ((pt.getY() - yMin) / dyMax * intPlage));
			// Each integer point keeps its source point so that convertToDouble can return the
			// exact original doubles.
			tabPointsInt[i] = new Point2DIntRefPoint2D(xInt, yInt, pt);
		}

		return tabPointsInt;
	}

	/**
	 * Convertie tabPointsInt en un tableau de points double en retenant le point
	 * double d'origine.
	 * 
	 * @param tabPointsInt
	 *            Tableau de points.
	 * 
	 * @return Tableau de points doubles.
	 */
	public static Point2D[] convertToDouble(Point2DInt[] tabPointsInt) {

		Point2D[] tabPoints = new Point2D[tabPointsInt.length];
		for (int i = 0; i < tabPointsInt.length; i++) {
			// The cast requires points created by convertToInt; any other Point2DInt throws
			// ClassCastException.
			Point2DIntRefPoint2D ptInt = (Point2DIntRefPoint2D) tabPointsInt[i];
			Point2D ptRef = ptInt.getPoint2DRef();
			tabPoints[i] = ptRef;
		}
		return tabPoints;
	}

	/**
	 * Point entier ayant une réf à un point double correspondant.
	 */
	private static class Point2DIntRefPoint2D extends Point2DInt {
		private Point2D ptRef;

		public Point2DIntRefPoint2D(long x, long y, Point2D ptRef) {
			super(x, y);
			this.ptRef = ptRef;
		}

		public Point2D getPoint2DRef() {
			return ptRef;
		}
	}
}
