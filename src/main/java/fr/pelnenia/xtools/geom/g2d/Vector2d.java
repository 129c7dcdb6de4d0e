package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Vecteur du plan (immuable).
 */
public class Vector2d {

  public static final Vector2d NULLVECTOR = new Vector2d(0, 0);
  public static final Vector2d OX = new Vector2d(1, 0);
  public static final Vector2d OY = new Vector2d(0, 1);

  public final double x;
  public final double y;

  public Vector2d(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /** Vecteur allant de origine a extremite. */
  public Vector2d(final Point2d origine, final Point2d extremite) {
    // Component-wise extremite minus origine. From (1, 1) to (4, 5) gives (3, 4).
    this(extremite.x - origine.x, extremite.y - origine.y);
  }

  /** Vecteur du segment, de son origine a son extremite. */
  public Vector2d(final Segment2d segment) {
    this(segment.getOrigine(), segment.getExtremite());
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Vrai si les deux composantes sont des nombres finis. */
  public boolean isValid() {
    return Double.isFinite(x) && Double.isFinite(y);
  }

  /** Carre de la norme. */
  public double normPow2() {
    return x * x + y * y;
  }

  /** Vecteur de norme 1 de meme sens; le vecteur nul reste nul. */
  public Vector2d getNormalized() {
    final double n = Math.sqrt(normPow2());
    // The zero vector is returned unchanged, because dividing by a norm of 0 would give NaN
    // components.
    return n == 0. ? this : new Vector2d(x / n, y / n);
  }

  public Vector2d mult(final double k) {
    return new Vector2d(x * k, y * k);
  }

  /** Image par la partie lineaire de la transformation (sans translation). */
  public Vector2d getTransformed(final AffineTransform transform) {
    // deltaTransform drops the translation, since a vector has no position. A translation by (5,
    // 0) leaves (1, 2) as (1, 2).
    final Point2D res = transform.deltaTransform(new Point2D.Double(x, y), null);
    return new Vector2d(res.getX(), res.getY());
  }

  public double scalarProduct(final Vector2d v) {
    return scalarProduct(this, v);
  }

  public static double scalarProduct(final Vector2d v1, final Vector2d v2) {
    return v1.x * v2.x + v1.y * v2.y;
  }

  /** Composante Z du produit vectoriel. */
  public static double crossProduct(final Vector2d v1, final Vector2d v2) {
    // Positive when v2 turns counterclockwise from v1. OX with OY gives 1, and OY with OX gives
    // -1.
    return v1.x * v2.y - v1.y * v2.x;
  }

  /** Angle oriente (radians, dans ]-PI, PI]) de ce vecteur vers v. */
  public double getAngle(final Vector2d v) {
    // atan2(cross, dot) needs no normalization. OX to OY gives PI/2, OY to OX gives -PI/2, and a
    // zero vector gives 0.
    return Math.atan2(crossProduct(this, v), scalarProduct(this, v));
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Vector2d)) {
      return false;
    }
    final Vector2d other = (Vector2d) obj;
    // Unlike Point2d, this uses instanceof, so an instance of a subclass with the same components
    // is equal.
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * Double.hashCode(x) + Double.hashCode(y);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
