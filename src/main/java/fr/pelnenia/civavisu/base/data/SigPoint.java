/*
 * Holds t0, dt and an array of Point entries, each an int ech with a double value; getLength
 * counts the entries and gives 0 for a null array.
 */
package fr.pelnenia.civavisu.base.data;

public class SigPoint implements Cloneable {
	
	private double t0;
	private double dt;
	private Point[] pts;
	
	public SigPoint(double t0, double dt, Point[] pts) {
		this.t0 = t0;
		this.dt = dt;
		this.pts = pts;
	}

	public double getDt() {
		return dt;
	}

	public void setDt(double dt) {
		this.dt = dt;
	}

	public double getT0() {
		return t0;
	}

	public void setT0(double t0) {
		this.t0 = t0;
	}

	public Point[] getPts() {
		return pts;
	}

	public void setPts(Point[] pts) {
		this.pts = pts;
	}

	public int getLength() {
		return pts==null ? 0 : pts.length;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The array clone is shallow, so the copy shares the Point objects, whose fields are
		// final.
		SigPoint cl = (SigPoint) super.clone();
		cl.pts = pts.clone();
		return cl;
	}

	public static final class Point implements Cloneable {
		public final int ech;
		public final double value;
		
		public Point(int ech,double value) {
			this.ech=ech;
			this.value=value;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			return new Point(ech,value);
		}
	}
	
}
