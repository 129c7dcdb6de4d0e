/*
 * Remembers the coordinate bounds and device drawing size of a CoordContext, so callers can tell
 * whether a new context differs enough to redo resolution-dependent work. Bounds are compared with
 * a tolerance of one thousandth of the new context's span, and sizes are compared exactly. reset
 * stores the changed values and reports whether any changed, while isCompatible only checks.
 */
package fr.pelnenia.civavisu.core.graph;

public class ResoDepManager {
	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;
	private int width;
	private int height;

	/**
	 * Zero size means isValid is false, so isCompatible returns false until reset or the setters
	 * supply a size.
	 */
	public ResoDepManager() {
	}

	public ResoDepManager(CoordContext ctx) {
		xmin = ctx.getXmin();
		xmax = ctx.getXmax();
		ymin = ctx.getYmin();
		ymax = ctx.getYmax();
		width = ctx.getDevDrawWidth();
		height = ctx.getDevDrawHeight();
	}

	public boolean reset(CoordContext ctx) {
		final double ctxxmin = ctx.getXmin();
		final double ctxxmax = ctx.getXmax();
		// Tolerance example: xmin 0 and xmax 500 give epsx 0.5, so an xmin shift of 0.4 is ignored
		// and a shift of 0.6 counts.
		final double epsx = Math.abs( (ctxxmax - ctxxmin) * 1.0e-3);
		final double ctxymin = ctx.getYmin();
		final double ctxymax = ctx.getYmax();
		final double epsy = Math.abs( (ctxymax - ctxymin) * 1.0e-3);
		final int ctxw = ctx.getDevDrawWidth();
		final int ctxh = ctx.getDevDrawHeight();

		boolean changed = false;
		// A bound within tolerance keeps its stored value, so repeated small moves are measured
		// against it and register once their total exceeds the tolerance.
		if (Math.abs(ctxxmin - xmin) > epsx) {
			xmin = ctxxmin;
			changed = true;
		}
		if (Math.abs(ctxxmax - xmax) > epsx) {
			xmax = ctxxmax;
			changed = true;
		}
		if (Math.abs(ctxymin - ymin) > epsy) {
			ymin = ctxymin;
			changed = true;
		}
		if (Math.abs(ctxymax - ymax) > epsy) {
			ymax = ctxymax;
			changed = true;
		}
		if (ctxw != width) {
			width = ctxw;
			changed = true;
		}
		if (ctxh != height) {
			height = ctxh;
			changed = true;
		}
		return changed;
	}

	public boolean isValid() {
		// Zero width or height marks the state as unusable; negative sizes still pass.
		return (height != 0) && (width != 0);
	}

	public boolean isCompatible(CoordContext ctx) {
		// Uses the same tolerances as reset but stores nothing.
		if (!isValid()) return false;
		final double ctxxmin = ctx.getXmin();
		final double ctxxmax = ctx.getXmax();
		final double epsx = Math.abs( (ctxxmax - ctxxmin) * 1.0e-3);
		final double ctxymin = ctx.getYmin();
		final double ctxymax = ctx.getYmax();
		final double epsy = Math.abs( (ctxymax - ctxymin) * 1.0e-3);
		final int ctxw = ctx.getDevDrawWidth();
		final int ctxh = ctx.getDevDrawHeight();

		if (Math.abs(ctxxmin - xmin) > epsx) return false;
		if (Math.abs(ctxxmax - xmax) > epsx) return false;
		if (Math.abs(ctxymin - ymin) > epsy) return false;
		if (Math.abs(ctxymax - ymax) > epsy) return false;
		if ( (ctxw != width) || (ctxh != height) ) return false;
		return true;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public double getXmax() {
		return xmax;
	}

	public void setXmax(double xmax) {
		this.xmax = xmax;
	}

	public double getXmin() {
		return xmin;
	}

	public void setXmin(double xmin) {
		this.xmin = xmin;
	}

	public double getYmax() {
		return ymax;
	}

	public void setYmax(double ymax) {
		this.ymax = ymax;
	}

	public double getYmin() {
		return ymin;
	}

	public void setYmin(double ymin) {
		this.ymin = ymin;
	}
}
