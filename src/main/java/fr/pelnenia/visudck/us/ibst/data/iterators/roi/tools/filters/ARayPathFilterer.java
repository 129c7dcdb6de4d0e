/*
 * Base for ray-path filterers, holding the IBST source and providing two geometry helpers:
 * clipping one segment to its overlap with another along the first segment's line, and mapping a
 * point on a ray segment to a sample number. The mapping interpolates linearly between the sample
 * numbers of the segment's start and end times, which the source computes.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.math.geom3dold.Segment3D;

public abstract class ARayPathFilterer implements IRayPathFilterer {

	/**
	 * Used to convert ray path times to sample numbers.
	 */
	private final IIBSTSrc ibstsrc;
	
	public ARayPathFilterer(final IIBSTSrc ibstsrc){
		this.ibstsrc = ibstsrc;
	}
	protected IIBSTSrc getIbstsrc() {
		return ibstsrc;
	}
	
	/**
	 * Projects seg2's endpoints onto seg1's line and compares their positions along it; returns
	 * null without overlap, seg1 when it lies inside seg2, otherwise the overlap oriented like
	 * seg1. For example, with seg1 at positions 0 to 10 and seg2 projecting to 4 to 15 in the same
	 * direction, the result runs from p3 at 4 to p2 at 10. Combinations matching no branch throw
	 * IllegalStateException.
	 */
	protected static Segment3D getSegmentsIntersection(final Segment3D seg1, final Segment3D seg2){
		Droite3D d = new Droite3D(seg1);
		Point3D p1 = d.getOrigine();
		Point3D p2 = seg1.getPoint2();
		Point3D p3 = d.getProjectionOrtho(seg2.getPoint1());
		Point3D p4 = d.getProjectionOrtho(seg2.getPoint2());
		double d1 = d.getPositionProjeteOrtho(p1);
		double d2 = d.getPositionProjeteOrtho(p2);
		double d3 = d.getPositionProjeteOrtho(p3);
		double d4 = d.getPositionProjeteOrtho(p4);
		
		boolean seg2OrigIn1 = ( d3 >= d1 && d3 <= d2 || d3 >= d2 && d3 <= d1);
		boolean seg2DestIn1 = ( d4 >= d1 && d4 <= d2 || d4 >= d2 && d4 <= d1);
		boolean seg1OrigIn2 = ( d1 >= d3 && d1 <= d4 || d1 >= d4 && d1 <= d3);
		boolean seg1DestIn2 = ( d2 >= d3 && d2 <= d4 || d2 >= d4 && d2 <= d3);
		
		if (!seg2OrigIn1 && !seg2DestIn1 && !seg1DestIn2 && !seg1OrigIn2){
				return null;
		} else if (seg1OrigIn2 && seg1DestIn2){
			return seg1;
		} else {
			Vecteur3D dirSeg1 = new Vecteur3D(p1,p2).normalize();
			Vecteur3D dirSeg2 = new Vecteur3D(p3,p4).normalize();
			
			if (dirSeg1.dot(dirSeg2) >= 0){
				if (seg2OrigIn1 && seg2DestIn1){
					return seg2;
				} else if (seg2OrigIn1 && seg1DestIn2){
					return new Segment3D(p3, p2);
				} else if (seg2DestIn1 && seg1OrigIn2){
					return new Segment3D(p1, p4);
				}
			} else {
				if (seg2OrigIn1 && seg2DestIn1){
					return new Segment3D(p4,p3);
				} else if (seg2OrigIn1 && seg1OrigIn2){
					return new Segment3D(p1,p3);
				} else if (seg2DestIn1 && seg1DestIn2){
					return new Segment3D(p4,p2);
				}
			}
		}
		throw new IllegalStateException();
	}
	
	/**
	 * With start sample 100, end sample 200, segment length 50 and between at distance 10 from
	 * startPt, this gives 100 + 10 * 100 / 50 + 0.5 = 120.5, truncated to 120.
	 */
	protected int getNumEch(final RayPath3D rayPath, final int numSeg, final Point3D startPt, final Point3D endPt, final Point3D between) throws InterruptedException {
		final double dist = Point3D.distance(startPt, endPt);
		final int numSampleEnd = ibstsrc.getNumEch(rayPath.endTime(numSeg));
		final int numSampleStart = ibstsrc.getNumEch(rayPath.startTime(numSeg));
		final double sampleDist = numSampleEnd - numSampleStart;
		return (int) (numSampleStart + Point3D.distance(startPt, between) * sampleDist/dist + 0.5);
	}
}
