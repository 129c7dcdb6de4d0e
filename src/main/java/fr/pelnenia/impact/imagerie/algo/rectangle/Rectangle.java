/*
 * An axis-free rectangle given by four corners, which turns user-space points into normalized (u,
 * v) coordinates along its two edges. The constructor derives edge vectors from corner 11 and
 * checks them; computeU and computeV are then pure projections.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle;

public class Rectangle {
	
	private final double x11;
	private final double y11;
	private final double x12;
	private final double y12;
	
	private final double x21;
	private final double y21;
	private final double x22;
	private final double y22;

	/**
	 * Edge vector from corner 11 to corner 12, whose squared length u2 normalizes computeU. The
	 * vector to corner 21 and v2 play the same role for computeV.
	 */
	private final double ux;
	private final double uy;
	private final double u2;
	
	private final double vx;
	private final double vy;
	private final double v2;
	
	public Rectangle(double x11, double y11, double x12, double y12, double x21, double y21, double x22, double y22) {
		this.x11 = x11;
		this.y11 = y11;
		this.x12 = x12;
		this.y12 = y12;
		this.x21 = x21;
		this.y21 = y21;
		this.x22 = x22;
		this.y22 = y22;
		ux = x12 - x11;
		uy = y12 - y11;
		vx = x21 - x11;
		vy = y21 - y11;
		// Rejects input unless the two edges are perpendicular and corner 22 equals corner 11 plus
		// both edges, within an absolute tolerance of 0.001 on each test.
		if(Math.abs(ux * vx + uy * vy) > 0.001 || Math.abs(x11 + ux + vx - x22) > 0.001 || Math.abs(y11 + uy + vy - y22) > 0.001) {
			throw new IllegalArgumentException("not retangular");
		}
		u2 = ux * ux + uy * uy;
		v2 = vx * vx + vy * vy;
	}

	public double getX11() {
		return x11;
	}

	public double getY11() {
		return y11;
	}

	public double getX12() {
		return x12;
	}

	public double getY12() {
		return y12;
	}

	public double getX21() {
		return x21;
	}

	public double getY21() {
		return y21;
	}

	public double getX22() {
		return x22;
	}

	public double getY22() {
		return y22;
	}

	public double getUx() {
		return ux;
	}

	public double getUy() {
		return uy;
	}

	public double getVx() {
		return vx;
	}

	public double getVy() {
		return vy;
	}

	/**
	 * Projects (x, y) relative to corner 11 onto the edge toward corner 12, scaled so that corner
	 * 11 gives 0 and corner 12 gives 1. Example: corners (0,0), (4,0), (0,2), (4,2) give u=(4,0)
	 * and u2=16, so point (2,1) gives 8/16 = 0.5.
	 */
	public double computeU(double x, double y) {
		return ((x - x11) * ux + (y - y11) * uy) / u2;
	}

	/**
	 * Same projection onto the edge toward corner 21. In the example above, (2,1) gives 2/4 = 0.5.
	 */
	public double computeV(double x, double y) {
		return ((x - x11) * vx + (y - y11) * vy) / v2;
	}

}
