/*
 * Models a chain of rays from an origin, each with its own direction and length; the ray iterator
 * links them end to start, and getPoint and intersect walk that chain while counting distance
 * along it.
 */
package fr.m2m.capture.geom;

import java.util.Iterator;

public class GRayPath {
	private final GPoint origin;
	private final GVector[] directions;
	private final double[] lengths;
	
	/**
	 * Arrays are stored as passed and must have equal length of at least one.
	 */
	public GRayPath(GPoint origin, GVector[] directions, double[] lengths) {
		if(directions.length != lengths.length || directions.length < 1) {
			throw new IllegalArgumentException();
		}
		this.origin = origin;
		this.directions = directions;
		this.lengths = lengths;
	}

	public GPoint getOrigin() {
		return origin;
	}
	
	public double getLength(int index) {
		return lengths[index];
	}
	
	/**
	 * E.g. lengths [2,3]: value 4 passes the first ray, leaves 2, and returns the point 2 along
	 * the second; values past 5 clamp to the end.
	 */
	public GPoint getPoint(double value) {
		if(value <= 0) {
			return origin;
		}
		Iterator<GRay> it = getRayIterator();
		int index = 0;
		while(it.hasNext()) {
			GRay ray = it.next();
			double length = getLength(index++);
			if(value <= length) {
				return ray.getPoint(value);
			} else if(!it.hasNext()) {
				return ray.getPoint(length);
			} else {
				value -= length;
			}
		}
		throw new RuntimeException();
	}
	
	public double intersect(GPlane p) {
		double dist = 0;
		
		Iterator<GRay> it = getRayIterator();
		int index = 0;
		while(it.hasNext()) {
			GRay ray = it.next();
			double length = getLength(index++);
			double value = ray.intersect(p);
			// dist sums lengths of rays already passed; no hit on any ray returns the total
			// length.
			if(value <= 0) {
				return dist;
			} else if(value < length) {
				return dist + value;
			} else {
				dist += length;
			}
		}
		
		return dist;
	}
	
	public Iterator<GRay> getRayIterator() {
		return new Iterator<GRay>() {
			private int index = 0;
			private GPoint point = origin;
			
			@Override
			public boolean hasNext() {
				return index < directions.length;
			}

			@Override
			public GRay next() {
				GRay ray = new GRay(point, directions[index]);
				// Moves the start point so the next ray begins where this one ends.
				point = ray.getPoint(lengths[index++]);
				return ray;
			}
			
		};
	}
}
