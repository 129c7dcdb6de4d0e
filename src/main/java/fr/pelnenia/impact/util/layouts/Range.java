/*
 * Inclusive integer rectangle that can absorb a neighbour: mergeWith succeeds only when both share
 * the same x span and touch or overlap in y, or share the same y span and touch or overlap in x,
 * so the union stays a rectangle.
 */
package fr.pelnenia.impact.util.layouts;

public class Range {
	
	private int xMin;
	private int xMax;
	private int yMin;
	private int yMax;
	
	/**
	 * Corners may come in any order; min and max normalise them, so (5, 2, 1, 1) gives x 2..5 and
	 * y 1..1, width 4.
	 */
	public Range(int x1, int x2, int y1, int y2) {
		this.xMin = Math.min(x1, x2);
		this.xMax = Math.max(x1, x2);
		this.yMin = Math.min(y1, y2);
		this.yMax = Math.max(y1, y2);		
	}
	
	public int getX() {
		return this.xMin;
	}
	
	public int getWidth() {
		return this.xMax - this.xMin + 1;
	}
	
	public int getY() {
		return this.yMin;
	}
	
	public int getHeight() {
		return this.yMax - this.yMin + 1;
	}
	
	/**
	 * Mutates this range in place; when the union would not be a rectangle it returns false and
	 * leaves the range unchanged.
	 */
	public boolean mergeWith(Range r) {
		
		if (!canMerge(this, r)) return false;
		this.xMin = Math.min(this.xMin, r.xMin);
		this.xMax = Math.max(this.xMax, r.xMax);
		this.yMin = Math.min(this.yMin, r.yMin);
		this.yMax = Math.max(this.yMax, r.yMax);	
		return true;
	}
	
	public boolean isIn(int x, int y) {
		return (x >= this.xMin && x <= this.xMax) && (y >= this.yMin && y <= this.yMax);	
	}
	
	// Ranges overlap or touch horizontally
	private static boolean isAdjacentH(Range r1, Range r2) {
		return r1.xMax + 1 >= r2.xMin && r2.xMax + 1 >= r1.xMin;
	}
	
	// Ranges overlap or touch vertically
	private static boolean isAdjacentV(Range r1, Range r2) {
		return r1.yMax + 1 >= r2.yMin && r2.yMax + 1 >= r1.yMin;
	}
	
	private static boolean canMerge(Range r1, Range r2) {
		return (r1.xMin == r2.xMin && r1.xMax == r2.xMax && isAdjacentV(r1, r2)) ||
				(r1.yMin == r2.yMin && r1.yMax == r2.yMax && isAdjacentH(r1, r2));
	}
}
