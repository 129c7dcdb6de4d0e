/*
 * Holds a rectangular block of table cells as inclusive column and row bounds. It can grow by
 * merging with a neighbour that shares a full edge, so the union is still a rectangle.
 */
package fr.pelnenia.impact.util.layouts;

public class LayoutRange{
	private int xMin, xMax; // inclusive interval [xMin, xMax]
	private int yMin, yMax; // inclusive interval [yMin, yMax]
	
	public LayoutRange(int xMin, int xMax, int yMin, int yMax) {
		// Swapped bounds are normalized, so LayoutRange(3, 1, 0, 0) covers columns 1 to 3 with
		// width 3.
		this.xMin = Math.min(xMin, xMax);
		this.xMax = Math.max(xMin, xMax);
		this.yMin = Math.min(yMin, yMax);
		this.yMax = Math.max(yMin, yMax);
	}
	
	public boolean isLeft() 		{ return xMin == 0; }
	public boolean isRoundedRight() { return xMax == 0; }
	public boolean isTop() 			{ return yMin == 0; }
	public boolean isRoundedBottom() { return yMax == 0; }
	
	public int getX() { return xMin; }
	public int getWidth() { return xMax-xMin+1; }
	public int getY() { return yMin; }
	public int getHeight() { return yMax-yMin+1; }
	
	public boolean mergeWith(LayoutRange r) {
		if(!canMerge(this, r)) return false;
		xMin = Math.min(xMin, r.xMin);
		xMax = Math.max(xMax, r.xMax);
		yMin = Math.min(yMin, r.yMin);
		yMax = Math.max(yMax, r.yMax);
		return true;
	}
	
	public boolean isIn(int x, int y) {
		return x >= xMin && x <= xMax && y >= yMin && y <= yMax; 
	}
	
	private static boolean isAdjacentH(LayoutRange r1, LayoutRange r2) {
		// Both conditions must hold, so the ranges touch or overlap horizontally.
		return r1.xMax + 1 >= r2.xMin && r2.xMax + 1 >= r1.xMin;
	}
	
	private static boolean isAdjacentV(LayoutRange r1, LayoutRange r2) {
		return r1.yMax + 1 >= r2.yMin && r2.yMax + 1 >= r1.yMin;
	}
	
	/**
	 * Needs identical column spans with touching or overlapping rows, or identical row spans with
	 * touching or overlapping columns; column 0 rows [0,0] and column 0 rows [1,1] merge into rows
	 * [0,1], while an L shape is refused.
	 */
	private static boolean canMerge(LayoutRange r1, LayoutRange r2) {
		return  r1.xMin == r2.xMin && r1.xMax == r2.xMax && isAdjacentV(r1, r2) ||
				r1.yMin == r2.yMin && r1.yMax == r2.yMax && isAdjacentH(r1, r2);
	}
	
}
