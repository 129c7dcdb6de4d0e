/*
 * Static helpers compute Euclidean distances, squared distances, a midpoint and the image of a
 * point under an affine transform. Points may be PointImm, java.awt.Point, Point2d or raw int or
 * double coordinates. Each object overload checks both arguments for null, then passes plain
 * coordinates to the int or double overload that does the arithmetic. Which overload runs depends
 * on the coordinate types. Point's x and y fields are int, but Point.getX() returns double, so the
 * mixed Point/Point2d helpers use the double version.
 */
package fr.pelnenia.math.integer.geom2d;

import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Fonctions utilitaires de géométrie 2D (distances, milieu, transformation).
 */
public final class Geom2dUtil
{

	// Distance

	public static long distanceSq(final PointImm pt1, final PointImm pt2)
	{
		// Both checks run before any getter is called, so a missing point fails with a message
		// naming the argument rather than an anonymous dereference error.
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		// The long return type means this call must resolve to the int overload, so PointImm
		// coordinates stay exact integers; for example (1, 2) and (4, 6) give 9 + 16 = 25.
		return distanceSq(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distance(final PointImm pt1, final PointImm pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static long distanceSq(final Point pt1, final Point pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		// Reads the int fields directly instead of getX(), which on java.awt.Point returns double,
		// so the exact long result is kept.
		return distanceSq(pt1.x, pt1.y, pt2.x, pt2.y);
	}

	public static double distance(final Point pt1, final Point pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distance(pt1.x, pt1.y, pt2.x, pt2.y);
	}

	public static double distanceSq(final PointImm pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distanceSq(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distance(final PointImm pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distanceSq(final Point pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		// Point.getX() returns double, so this resolves to the double overload and yields a double
		// even though pt1 has integer coordinates.
		return distanceSq(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distance(final Point pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distanceSq(final Point2d pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distanceSq(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	public static double distance(final Point2d pt1, final Point2d pt2)
	{
		if (pt1 == null)
		{
			throw new IllegalArgumentException("pt1 can't be null.");
		}
		if (pt2 == null)
		{
			throw new IllegalArgumentException("pt2 can't be null.");
		}

		return distance(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
	}

	// Integer

	public static long distanceSq(final int x1, final int y1, final int x2, final int y2)
	{
		final long deltaX = x2 - x1;
		final long deltaY = y2 - y1;
		// deltaX and deltaY are long, so both squares and their sum are computed in 64-bit
		// arithmetic; deltas 3 and 4 give 25.
		return deltaX * deltaX + deltaY * deltaY;
	}

	public static double distance(final int x1, final int y1, final int x2, final int y2)
	{
		final long deltaX = x2 - x1;
		final long deltaY = y2 - y1;
		// The long sum is converted to double for the root, so (0,0) to (3,4) gives exactly 5.0,
		// while (0,0) to (1,1) gives about 1.41421.
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	// Double

	public static double distanceSq(final double x1, final double y1, final double x2, final double y2)
	{
		final double deltaX = x2 - x1;
		final double deltaY = y2 - y1;
		return deltaX * deltaX + deltaY * deltaY;
	}

	public static double distance(final double x1, final double y1, final double x2, final double y2)
	{
		final double deltaX = x2 - x1;
		final double deltaY = y2 - y1;
		return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
	}

	/**
	 * Renvoie le milieu de pt1 et pt2.
	 * @param pt1 , le premier point.
	 * @param pt2 , le deuxième point.
	 * @return le milieu. Exemple : le milieu de (2, 2) et (8, 8) est le point (5, 5).
	 * @throws NullPointerException si un des deux points est null.
	 */
	public static Point2D getCenter(final Point2D pt1, final Point2D pt2)
	{
		// Here a null point raises NullPointerException, as documented above, unlike the
		// IllegalArgumentException used by the distance helpers.
		if(pt1 == null)
		{
			throw new NullPointerException("pt1 can't be null.");
		}
		if(pt2 == null)
		{
			throw new NullPointerException("pt2 can't be null.");
		}

		// The sum is already a double before the division by 2, so odd sums keep their half: (1,
		// 0) and (2, 3) give (1.5, 1.5).
		final double newX = (pt1.getX() + pt2.getX()) / 2;
		final double newY = (pt1.getY() + pt2.getY()) / 2;

		return new Point2D.Double(newX, newY);
	}



	/**
	 * Renvoie le point transformé (x, y) par la transformation d'affine tr.
	 * @param x , x du point source à tranformer.
	 * @param y , y du point source à tranformer.
	 * @param tr , transformation à appliquer.
	 * @return le Point2D transformé.
	 * @throws IllegalArgumentException si la transformation tr est null.
	 */
	public static Point2D getTransformed2D(final double x, final double y, final AffineTransform tr)
	{
		if(tr == null)
		{
			throw new IllegalArgumentException("tr can't be null.");
		}
		// m00 * xin + m01 * yin + m02,
		// m10 * xin + m11 * yin + m12

		final double m00 = tr.getScaleX();
		final double m01 = tr.getShearX();
		final double m02 = tr.getTranslateX();

		final double m10 = tr.getShearY();
		final double m11 = tr.getScaleY();
		final double m12 = tr.getTranslateY();

		// Applies the affine matrix by hand and returns a fresh Point2D.Double, leaving tr
		// unchanged; with scale 2 on both axes, no shear and translation (10, 5), the point (3, 4)
		// maps to (16, 13).
		final double newX = x * m00 + y * m01 + m02;
		final double newY = x * m10 + y * m11 + m12;

		return new Point2D.Double(newX, newY);
	}
}
