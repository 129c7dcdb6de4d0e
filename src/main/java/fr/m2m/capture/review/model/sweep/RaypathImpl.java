/*
 * Holds a ray path stored as one flat array of (x, y, z, t) groups and derives per-point lists and
 * time-interpolated values from it. The list getters build their results once on first call, keep
 * them in fields and return that same list instance afterwards. The time-based getters walk the
 * array for the first group whose time is not below the requested time. They clamp to the first or
 * last point outside the time span and otherwise interpolate linearly between the two bracketing
 * groups. Distance and depth come from a position through a flat formula when radius is infinite
 * and a radial one otherwise.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.sweep.IRaypath;

import java.util.ArrayList;
import java.util.List;

public class RaypathImpl implements IRaypath {

	/**
	 * Point number used as the zero of the signed sound paths; its group starts at
	 * trajet[4*inputIndex].
	 */
	private final int inputIndex;
	/**
	 * Four values per point, x, y, z and then time at offset 3; the array is stored as given, and
	 * the time lookups assume times rise from group to group.
	 */
	private final double[] trajet;
	/**
	 * Selects the formulas in computeDistance and computeDepth: infinite means flat, otherwise
	 * positions are measured from the point x = 0, z = radius in the x–z plane.
	 */
	private final double radius;
	
	/**
	 * Caches, null until the matching getter first runs; filling them is not synchronized.
	 */
	private List<Double> times = null;
	private List<ILocalPoint> points = null;
	private List<Double> soundpaths = null;
	private List<Double> distances = null;
	private List<Double> depths = null;
	
	public RaypathImpl( final int inputIndex, final double[] trajet, final double radius ) {
		this.inputIndex = inputIndex;
		this.trajet = trajet;
		this.radius = radius;
	}
	
	public int getSpecimenInputIndex() {
		return inputIndex;
	}
	
	@Override
	public List<Double> getTimes() {
		if ( times == null ) {
			// Capacity is the point count, trajet.length/4.
			times = new ArrayList<Double>(trajet.length/4);
			// Reads the time slot, offset 3, of each group.
			for ( int index : MathUtil.range(0, trajet.length-4, 4) ) {
				times.add(trajet[index+3]);
			}
		}
		return times;
	}
	
	@Override
	public List<ILocalPoint> getPoints() {
		if ( points == null ) {
			points = new ArrayList<ILocalPoint>(trajet.length/4);
			for ( int index : MathUtil.range(0, trajet.length-4, 4) ) {
				final double x = trajet[index];
				final double y = trajet[index+1];
				final double z = trajet[index+2];
				points.add(new LocalPointDTO(x, y, z));
			}
		}
		return points;
	}
	
	/**
	 * Signed path length along the polyline, measured from the point at inputIndex: that point
	 * gets 0, earlier points get the negative sum of segment lengths back to it, and later points
	 * get the positive sum. For example, points on the x axis at 0, 3 and 7 with inputIndex 1 give
	 * -3, 0 and 4.
	 */
	public List<Double> getSoundpaths() {
		if ( soundpaths == null ) {
			soundpaths = new ArrayList<Double>(trajet.length/4);
			//front 
			{
				double soundpath = 0.0d;
				// Walks backwards from the input point, and each step adds the segment from the
				// previous group to this one, so the running total grows more negative.
				for ( int index : MathUtil.range(4*inputIndex, 4, -4) ) {
					final double x1 = trajet[index-4];
					final double y1 = trajet[index-3];
					final double z1 = trajet[index-2];
					
					final double x2 = trajet[index-0];
					final double y2 = trajet[index+1];
					final double z2 = trajet[index+2];
					
					final double dx = x2 - x1;
					final double dy = y2 - y1;
					final double dz = z2 - z1;
					
					soundpath -=  Math.sqrt(dx*dx+dy*dy+dz*dz);
					// Inserting at position 0 keeps the list in point order, since points nearer
					// the start are reached last.
					soundpaths.add(0, soundpath);
				}
				// The input point's own entry, appended after all earlier points and before the
				// forward walk.
				soundpaths.add(0.0);
			}
			//back
			{
				double soundpath = 0.0d;
				// The forward walk starts at the group after the input point; each step appends
				// the running total including the segment that ends at that group.
				for ( int index : MathUtil.range(4*inputIndex + 4, trajet.length-4, 4) ) {
					final double x1 = trajet[index-4];
					final double y1 = trajet[index-3];
					final double z1 = trajet[index-2];
					
					final double x2 = trajet[index-0];
					final double y2 = trajet[index+1];
					final double z2 = trajet[index+2];
					
					final double dx = x2 - x1;
					final double dy = y2 - y1;
					final double dz = z2 - z1;
					
					soundpath += Math.sqrt(dx*dx+dy*dy+dz*dz);
					soundpaths.add(soundpath);
				}
			}
		}
		return soundpaths;
	}
	
	public List<Double> getDistances() {
		if ( distances == null ) {
			distances = new ArrayList<Double>(trajet.length/4);
			for ( int index : MathUtil.range(0, trajet.length-4, 4) ) {
				final double x = trajet[index]; 
				final double y = trajet[index+1];
				final double z = trajet[index+2];
				// The value per point depends on radius; see computeDistance.
				distances.add(computeDistance(radius, x, y, z));
			}			
		}
		return distances;
	}

	@Override
	public List<Double> getDepths() {
		if ( depths == null ) {
			depths = new ArrayList<Double>(trajet.length/4);
			for ( int index : MathUtil.range(0, trajet.length-4, 4) ) {
				final double x = trajet[index]; 
				final double y = trajet[index+1];
				final double z = trajet[index+2];
				depths.add(computeDepth(radius, x, y, z));
			}			
		}
		return depths;
	}

	/**
	 * Position at the given time: the first point at or before the first time, the last point when
	 * every time is below it, and otherwise a linear blend of the two bracketing points.
	 */
	public ILocalPoint getPoint( final double time ) {
		//early cases
		if (time <= trajet[3]) {
			final double x = trajet[0];
			final double y = trajet[1];
			final double z = trajet[2];
			return new LocalPointDTO(x, y, z);
		} 
		//look up
		int index = 0;
		// Stops at the first group whose time is at least the requested one; the early case
		// guarantees the first group's time is lower, so index is at least 4 here and index-4 is a
		// valid group.
		while ( index < trajet.length && trajet[index+3] < time ) {
			index += 4;
		}
		// Every time was below the requested time, so clamp to the last point.
		if ( index >= trajet.length ) {
			final double x = trajet[trajet.length-4];
			final double y = trajet[trajet.length-3];
			final double z = trajet[trajet.length-2];
			return new LocalPointDTO(x, y, z);
		}
		//lerp
		final double x1 = trajet[index-4];
		final double y1 = trajet[index-3];
		final double z1 = trajet[index-2];
		final double t1 = trajet[index-1];

		final double x2 = trajet[index];
		final double y2 = trajet[index+1];
		final double z2 = trajet[index+2];
		final double t2 = trajet[index+3];
		
		// t2 is at least time and t1 is below it, so t2 - t1 is positive and factor lies in (0,
		// 1]; for example, t1 = 2, t2 = 4 and time = 3 give 0.5, the midpoint of the two
		// positions.
		final double factor = ( time - t1 ) / ( t2 - t1 );
		final double x = x1 + factor * ( x2 - x1 );
		final double y = y1 + factor * ( y2 - y1 );
		final double z = z1 + factor * ( z2 - z1 );
		return new LocalPointDTO(x, y, z);
	}

	/**
	 * Interpolates the cached sound path list by time as getPoint does positions; index/4 turns
	 * the array offset into that point's list position, so the list must hold one entry per point.
	 */
	public double getSoundpath( final double time ) {
		//early cases
		if (time <= trajet[3]) {
			// At or before the first time, the first point's sound path is returned, which is
			// negative when inputIndex is above 0.
			return getSoundpaths().get(0);
		}
		int index = 0;
		while ( index < trajet.length && trajet[index+3] < time ) {
			index += 4;
		}
		if ( index >= trajet.length ) {
			return getSoundpaths().get(getSoundpaths().size()-1);
		}
		//lerp
		final double t1 = trajet[index-1];
		final double s1 = getSoundpaths().get(index/4-1);
		final double t2 = trajet[index+3]; 
		final double s2 = getSoundpaths().get(index/4);
		
		final double factor = ( time - t1 ) / ( t2 - t1 );
		return s1 + factor * ( s2 - s1 );
	}
	
	/**
	 * Uses the same lookup and interpolation as getPoint and then applies computeDistance to the
	 * interpolated position, instead of interpolating the per-point distances.
	 */
	public double getDistance( final double time ) {
		//early cases
		if (time <= trajet[3]) {
			final double x = trajet[0];
			final double y = trajet[1];
			final double z = trajet[2];
			return computeDistance(radius, x, y, z);
		} 
		//look up
		int index = 0;
		while ( index < trajet.length && trajet[index+3] < time ) {
			index += 4;
		}
		if ( index >= trajet.length ) {
			final double x = trajet[trajet.length-4];
			final double y = trajet[trajet.length-3];
			final double z = trajet[trajet.length-2];
			return computeDistance(radius, x, y, z);
		}
		//lerp
		final double x1 = trajet[index-4];
		final double y1 = trajet[index-3];
		final double z1 = trajet[index-2];
		final double t1 = trajet[index-1];

		final double x2 = trajet[index];
		final double y2 = trajet[index+1];
		final double z2 = trajet[index+2];
		final double t2 = trajet[index+3];
		
		final double factor = ( time - t1 ) / ( t2 - t1 );
		final double x = x1 + factor * ( x2 - x1 );
		final double y = y1 + factor * ( y2 - y1 );
		final double z = z1 + factor * ( z2 - z1 );
		
		return computeDistance(radius, x, y, z);
	}

	/**
	 * Interpolates the position as getPoint does and then applies computeDepth, so with a finite
	 * radius the result is not a linear blend of the two points' depths.
	 */
	public double getDepth( final double time ) {
		//early cases
		if (time <= trajet[3]) {
			final double x = trajet[0];
			final double y = trajet[1];
			final double z = trajet[2];
			return computeDepth(radius, x, y, z);
		} 
		//look up
		int index = 0;
		while ( index < trajet.length && trajet[index+3] < time ) {
			index += 4;
		}
		if ( index >= trajet.length ) {
			final double x = trajet[trajet.length-4];
			final double y = trajet[trajet.length-3];
			final double z = trajet[trajet.length-2];
			return computeDepth(radius, x, y, z);
		}
		//lerp
		final double x1 = trajet[index-4];
		final double y1 = trajet[index-3];
		final double z1 = trajet[index-2];
		final double t1 = trajet[index-1];

		final double x2 = trajet[index];
		final double y2 = trajet[index+1];
		final double z2 = trajet[index+2];
		final double t2 = trajet[index+3];
		
		final double factor = ( time - t1 ) / ( t2 - t1 );
		final double x = x1 + factor * ( x2 - x1 );
		final double y = y1 + factor * ( y2 - y1 );
		final double z = z1 + factor * ( z2 - z1 );

		return computeDepth(radius, x, y, z);
	}

	/**
	 * With an infinite radius the distance is just x. Otherwise it is the angle in radians from
	 * atan2(x, radius - z); for example, radius 10 with x = 10, z = 0 gives π/4. y is never used.
	 */
	private final double computeDistance(final double radius, final double x, final double y, final double z) {
		if ( Double.isInfinite(radius) ) {
			return x;
		} else {
			return Math.atan2(x,radius-z);
		}		
	}

	/**
	 * With an infinite radius the depth is z. Otherwise it is the straight distance from (x = 0, z
	 * = radius) to the point, so with radius 10 both x = 0, z = 0 and x = 6, z = 2, which gives
	 * hypot(8, 6), have depth 10. y is ignored.
	 */
	private final double computeDepth(final double radius, final double x, final double y, final double z) {
		if ( Double.isInfinite(radius) ) {
			return z;
		} else {
			return Math.hypot(radius - z, x);
		}		
	}
	
}
