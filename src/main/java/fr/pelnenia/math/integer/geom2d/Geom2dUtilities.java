/*
 * Static helpers turn pairs of points into distances or squared distances, and also give a
 * midpoint and an affine image of one point. Object overloads for PointImm, java.awt.Point and
 * Point2d reject null arguments, then delegate to the coordinate overloads. Integer coordinates go
 * to the int version, which returns an exact long square. Anything reached through a double
 * getter, including Point.getX(), goes to the double version. The midpoint and transform helpers
 * always build a new Point2D.Double.
 */
package fr.pelnenia.math.integer.geom2d;

import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * No instance can be created: the private constructor throws UnsupportedOperationException, so
 * even a reflective call fails, and only the static methods are usable.
 */
public final class Geom2dUtilities
{
  // Constructeur
    private Geom2dUtilities() { throw new UnsupportedOperationException(); }
  
    // Distance
  
    public static long distanceSq(final PointImm pt1, final PointImm pt2)
    {
        // Null is rejected with IllegalArgumentException before the coordinates are read, so the
        // message identifies which argument was missing.
        if (pt1 == null)
        {
            throw new IllegalArgumentException("pt1 can't be null.");
        }
        if (pt2 == null)
        {
            throw new IllegalArgumentException("pt2 can't be null.");
        }
  
        // Because the method returns long, this call must bind to the int overload; PointImm
        // coordinates (0, 0) and (5, 12) give exactly 169.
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
  
        // Uses the public int fields x and y; going through getX() would return double and switch
        // to the floating-point overload.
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
  
        // java.awt.Point.getX() returns double, so this call takes the double path and the squared
        // distance may carry rounding.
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
        // Each delta is held in a long, so the squaring is done in 64-bit arithmetic; (2, 3) to
        // (5, 7) gives 9 + 16 = 25.
        return deltaX * deltaX + deltaY * deltaY;
    }
  
    public static double distance(final int x1, final int y1, final int x2, final int y2)
    {
        final long deltaX = x2 - x1;
        final long deltaY = y2 - y1;
        // Only the final root is floating point; the sum under it is the exact long value, so a
        // 3-4-5 triangle yields exactly 5.0.
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
  
    // Double
  
    public static double distanceSq(
        final double x1,
        final double y1,
        final double x2,
        final double y2)
    {
        final double deltaX = x2 - x1;
        final double deltaY = y2 - y1;
        // Pure double arithmetic, so inputs such as 0.1 and 0.3 can give a result that is not
        // exactly 0.04.
        return deltaX * deltaX + deltaY * deltaY;
    }
  
    public static double distance(
        final double x1,
        final double y1,
        final double x2,
        final double y2)
    {
        final double deltaX = x2 - x1;
        final double deltaY = y2 - y1;
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
  
    public static Point2D getCenter(final Point2D pt1, final Point2D pt2)
    {
        // This helper signals a null point with NullPointerException, not the
        // IllegalArgumentException used elsewhere in this class.
        if (pt1 == null)
        {
            throw new NullPointerException("pt1 can't be null.");
        }
        if (pt2 == null)
        {
            throw new NullPointerException("pt2 can't be null.");
        }
  
        // Adding in double before halving avoids integer truncation: (2, 2) and (3, 5) give (2.5,
        // 3.5).
        final double newX = (pt1.getX() + pt2.getX()) / 2;
        final double newY = (pt1.getY() + pt2.getY()) / 2;
  
        return new Point2D.Double(newX, newY);
    }
  
    public static Point2D getTransformed2D(
        final double x,
        final double y,
        final AffineTransform tr)
    {
        if (tr == null)
        {
            throw new IllegalArgumentException("tr can't be null.");
        }
  
        final double m00 = tr.getScaleX();
        final double m01 = tr.getShearX();
        final double m02 = tr.getTranslateX();
  
        final double m10 = tr.getShearY();
        final double m11 = tr.getScaleY();
        final double m12 = tr.getTranslateY();
  
        // Evaluates the standard affine equations x' = m00·x + m01·y + m02 and y' = m10·x + m11·y
        // + m12. A pure translation of (−1, 4) therefore sends (2, 2) to (1, 6).
        final double newX = x * m00 + y * m01 + m02;
        final double newY = x * m10 + y * m11 + m12;
  
        return new Point2D.Double(newX, newY);
    }
  
  }
