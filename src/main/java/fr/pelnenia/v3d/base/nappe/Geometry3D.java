/*
 * Holds a point array with optional per-point scalars and texture coordinates, plus optional line
 * and polygon tables of int entries. The constructor keeps the given arrays as they are, and the
 * getters read them by index. equals and hashCode both work through the five arrays with the
 * Arrays helpers.
 */
package fr.pelnenia.v3d.base.nappe;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;

import java.util.Arrays;

public final class Geometry3D {

	private final Point3D[] points;
	private final double[] scalars;
	private final Point2DImm[] textureCoords;
	/**
	 * Each row is one line whose int entries getLinePoint returns. Null means no lines, which
	 * hasLines reports.
	 */
	private final int[][] lines;
	private final int[][] polys;

	/**
	 * Stores the caller's arrays without copying, so later changes made through those references
	 * show here. Any array but points may be null; getNumberOfPoints reads points.length.
	 */
	public Geometry3D(Point3D[] points, double[] scalars,
			Point2DImm[] textureCoords, int[][] lines, int[][] polys) {
		this.points = points;
		this.scalars = scalars;
		this.textureCoords = textureCoords;
		this.lines = lines;
		this.polys = polys;
	}

	public int getNumberOfPoints() {
		return points.length;
	}

	public boolean hasScalars() {
		return scalars != null;
	}

	public boolean hasTextureCoords() {
		return textureCoords != null;
	}

	public Point3D getPoint(int i) {
		return points[i];
	}

	/**
	 * Throws NullPointerException when scalars is null, so call hasScalars first. getTextureCoords
	 * and the line and poly getters have the same rule.
	 */
	public double getScalar(int i) {
		return scalars[i];
	}

	public Point2DImm getTextureCoords(int i) {
		return textureCoords[i];
	}

	public boolean hasLines() {
		return lines != null;
	}

	public boolean hasPolys() {
		return polys != null;
	}

	public int getNumberOfLines() {
		return lines.length;
	}

	public int getLineNumberOfPoint(int i) {
		return lines[i].length;
	}

	public int getLinePoint(int i, int j) {
		return lines[i][j];
	}

	public int getNumberOfPolys() {
		return polys.length;
	}

	public int getPolyNumberOfPoint(int i) {
		return polys[i].length;
	}

	public int getPolyPoint(int i, int j) {
		return polys[i][j];
	}

	@Override
	public int hashCode() {
		// Combines the arrays with 31 in a fixed order, the same five fields that equals compares,
		// so equal objects give equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(lines);
		result = prime * result + Arrays.hashCode(points);
		result = prime * result + Arrays.hashCode(polys);
		result = prime * result + Arrays.hashCode(scalars);
		result = prime * result + Arrays.hashCode(textureCoords);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Geometry3D other = (Geometry3D) obj;
		if (!Arrays.equals(lines, other.lines))
			return false;
		if (!Arrays.equals(points, other.points))
			return false;
		if (!Arrays.equals(polys, other.polys))
			return false;
		if (!Arrays.equals(scalars, other.scalars))
			return false;
		if (!Arrays.equals(textureCoords, other.textureCoords))
			return false;
		return true;
	}

}
