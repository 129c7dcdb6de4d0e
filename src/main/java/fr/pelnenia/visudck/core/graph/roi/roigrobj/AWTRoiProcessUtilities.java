package fr.pelnenia.visudck.core.graph.roi.roigrobj;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * Class containing static methods to perform some processing on polylines and
 * polygons.
 */
public final class AWTRoiProcessUtilities {

    /** Constructor. Static use only. */
    private AWTRoiProcessUtilities() {
    }


    /**
     * Finds the shortest path which connects two polylines.
     * 
     * @param s1
     *            : First polyline.
     * @param s2
     *            : Second polyline.
     * @param xmin
     *            : Minimal x value.
     * @param xmax
     *            : Maximal x value.
     * @param ymin
     *            : Minimal y value.
     * @param ymax
     *            : Maximal y value.
     * @return the shortest path which connects two polylines.
     */
    public static float[] findShortestPath(Shape s1, Shape s2, double xmin,
	    double xmax, double ymin, double ymax) {

	float[] path1 = partialSearch(s1, s2, xmin, xmax, ymin, ymax);
	// Searching from each side can give different results because only the vertices of the first
	// shape are tried as starting points.
	float[] path2 = partialSearch(s2, s1, xmin, xmax, ymin, ymax);

	// Null if either search finds no point inside the bounds.
	if (path1 != null && path2 != null) {
	    double d1 = Math.hypot(path1[2] - path1[0], path1[3]
		    - path1[1]);
	    double d2 = Math.hypot(path2[2] - path2[0], path2[3]
		    - path2[1]);
	    if (d1 < d2) {
		return path1;
	    } else {
		// The second path runs from s2 to s1, so it is reversed to keep the result as
		// {x1,y1,x2,y2} starting on s1. On equal lengths the second path is used.
		path1[0] = path2[2];
		path1[1] = path2[3];
		path1[2] = path2[0];
		path1[3] = path2[1];
		return path1;
	    }
	}
	return null;
    }


    /** Partial search of path between two polylines: for each point of the
	first polyline, the nearest point of the second one is searched, and the
	shortest of these paths is kept. */
    private static float[] partialSearch(Shape s1, Shape s2, double xmin,
	    double xmax, double ymin, double ymax) {

	float[] shortestPath = null;
	float minDist = Float.POSITIVE_INFINITY;

	// Curves are flattened into segments at most 0.01 apart from the true curve, so only line and
	// move segments occur below.
	double flatness = 0.01;
	float[] coords = new float[6];
	float[] path = new float[4];
	float[] nearest = null;

	for (PathIterator it = s1.getPathIterator(null, flatness); !it.isDone(); it
		.next()) {
	    switch (it.currentSegment(coords)) {
	    case PathIterator.SEG_MOVETO:
	    case PathIterator.SEG_LINETO:
		// Only vertices of s1 are tried as starting points, while any point along the segments of
		// s2 can be the end point.
		nearest = findNearest(s2, coords[0], coords[1], xmin, xmax,
			ymin, ymax);
		if (nearest == null) {
		    break;
		}
		path[0] = coords[0];
		path[1] = coords[1];
		path[2] = nearest[0];
		path[3] = nearest[1];
		float d = (float) Math.hypot(path[2] - path[0], path[3]
			- path[1]);
		if (d < minDist) {
		    minDist = d;
		    // The path buffer is reused on every iteration, so the best path is kept as a copy.
		    shortestPath = path.clone();
		}
		break;
	    }
	}
	// Null when s1 is empty or no nearest point lies within the bounds.
	return shortestPath;
    }


    /**
     * Remembers the start of each subpath in moveCoords and turns a SEG_CLOSE into a line back to
     * it, so the closing edge is searched too.
     */
    private static int closeSubpath(int type, float[] coords, float[] moveCoords) {
	if (type == PathIterator.SEG_MOVETO) {
	    moveCoords[0] = coords[0];
	    moveCoords[1] = coords[1];
	} else if (type == PathIterator.SEG_CLOSE) {
	    coords[0] = moveCoords[0];
	    coords[1] = moveCoords[1];
	    return PathIterator.SEG_LINETO;
	}
	return type;
    }

    /**
     * Finds the first nearest point from a polyline.
     * 
     * @param shape
     *            : Polyline where the nearest point is searched.
     * @param x
     *            : Absciss of the first point.
     * @param y
     *            : Ordinate of the first point.
     * @return the first nearest point from a polyline.
     */
    public static float[] findNearest(Shape shape, float x, float y) {

	float[] nearest = null;
	float minDist2 = Float.POSITIVE_INFINITY;
	double flatness = 0.01;
	float[] coords = new float[6];
	float[] lastCoords = new float[2];
	float[] point = new float[2];
	float[] moveCoords = new float[2];
	for (PathIterator it2 = shape.getPathIterator(null, flatness); !it2
		.isDone(); it2.next()) {
	    switch (closeSubpath(it2.currentSegment(coords), coords, moveCoords)) {
	    case PathIterator.SEG_LINETO:
		// The segment runs from the previous point to the current one. A zero-length segment makes
		// r NaN, so both comparisons fail and the interpolation yields NaN coordinates, which
		// never win the comparison below.
		float r = projOrtho(lastCoords, coords, x, y);

		if (r <= 0) {
		    // Cloning gives a fresh array, so writing into point later does not alter lastCoords
		    // or coords.
		    point = lastCoords.clone();

		} else if (r >= 1) {
		    point = coords.clone();

		} else {
		    // The projection falls inside the segment. With A=(0,0), B=(4,0) and P=(1,3), r=0.25
		    // and the point is (1,0).
		    point[0] = lastCoords[0] + r
			    * (coords[0] - lastCoords[0]);
		    point[1] = lastCoords[1] + r
			    * (coords[1] - lastCoords[1]);
		}
		float dx = point[0] - x;
		float dy = point[1] - y;
		float d2 = dx * dx + dy * dy;
		// With a strict comparison the first of several equally near points is kept.
		if (d2 < minDist2) {
		    minDist2 = d2;
		    nearest = point.clone();
		}
		// falls through to remember the end of the segment
	    case PathIterator.SEG_MOVETO:
		lastCoords[0] = coords[0];
		lastCoords[1] = coords[1];
		break;
	    default:
		;
	    }
	}
	// Null when the shape contains no line segment.
	return nearest;
    }


    /**
     * Finds the first nearest point from a polyline.
     * 
     * @param shape
     *            : Polyline where the nearest point is searched.
     * @param x
     *            : Absciss of the first point.
     * @param y
     *            : Ordinate of the first point.
     * @param xmin
     *            : Minimal x value.
     * @param xmax
     *            : Maximal x value.
     * @param ymin
     *            : Minimal y value.
     * @param ymax
     *            : Maximal y value.
     * @return the first nearest point from a polyline.
     */
    public static float[] findNearest(Shape shape, float x, float y,
	    double xmin, double xmax, double ymin, double ymax) {

	float[] nearest = null;
	float minDist2 = Float.POSITIVE_INFINITY;
	double flatness = 0.01;
	float[] coords = new float[6];
	float[] lastCoords = new float[2];
	float[] point = new float[2];
	float[] moveCoords = new float[2];
	for (PathIterator it2 = shape.getPathIterator(null, flatness); !it2
		.isDone(); it2.next()) {
	    switch (closeSubpath(it2.currentSegment(coords), coords, moveCoords)) {
	    case PathIterator.SEG_LINETO:
		float r = projOrtho(lastCoords, coords, x, y);

		if (r <= 0) {
		    point = lastCoords.clone();

		} else if (r >= 1) {
		    point = coords.clone();

		} else {
		    point[0] = lastCoords[0] + r
			    * (coords[0] - lastCoords[0]);
		    point[1] = lastCoords[1] + r
			    * (coords[1] - lastCoords[1]);
		}
		float dx = point[0] - x;
		float dy = point[1] - y;
		float d2 = dx * dx + dy * dy;
		// The bounds are exclusive, so a point lying exactly on xmin, xmax, ymin or ymax is never
		// accepted.
		if (d2 < minDist2 && point[0] > xmin && point[0] < xmax
			&& point[1] > ymin && point[1] < ymax) {
		    minDist2 = d2;
		    nearest = point.clone();
		}
		// falls through to remember the end of the segment
	    case PathIterator.SEG_MOVETO:
		lastCoords[0] = coords[0];
		lastCoords[1] = coords[1];
		break;
	    default:
		;
	    }
	}
	return nearest;
    }


    /**
     * Computes the orthogonal projection of a point for a given line segment
     * AB, as a ratio along AB. If < 0, then the projection exists outside the
     * segment AB on the side of A. If > 1, then the projection exists outside
     * the segment AB on the side of B. If = 0, then the projection is exactly
     * at point A; if = 1, exactly at point B.
     */
    private static float projOrtho(float[] a, float[] b, float x, float y) {
	float ab_x = b[0] - a[0];
	float ap_x = x - a[0];
	float ab_y = b[1] - a[1];
	float ap_y = y - a[1];
	// The result is the dot product of AP and AB divided by the squared length of AB. With
	// A=(0,0), B=(2,0) and P=(3,1), the result is 6/4 = 1.5.
	return (ab_x * ap_x + ab_y * ap_y) / (ab_x * ab_x + ab_y * ab_y);
    }
}
