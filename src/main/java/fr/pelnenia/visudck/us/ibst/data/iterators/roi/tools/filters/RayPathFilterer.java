/*
 * Keeps the parts of a ray path that lie between two planes, emitting for each kept segment a pair
 * of sample numbers, lower first. Each segment's line is intersected with both planes; when both
 * intersections exist the segment is clipped to the region between them with
 * getSegmentsIntersection and the clipped ends are interpolated to samples. When either
 * intersection is missing, the whole segment is kept or dropped by which side of each plane its
 * start point lies on. The caller's queue is cleared and refilled, so one queue can serve many
 * calls.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.math.geom3dold.Segment3D;

import java.util.Queue;

public class RayPathFilterer extends ARayPathFilterer {
	
	private final Plan3D planMin;
	private final Plan3D planMax;
	/**
	 * Normalized once so they can be compared with the normalized side vectors computed per
	 * segment.
	 */
	private final Vecteur3D normaleMin;
	private final Vecteur3D normaleMax;
	
	public RayPathFilterer(final IIBSTSrc ibstsrc,final Plan3D planMin, final Plan3D planMax) {
		super(ibstsrc);
		this.planMin = planMin;
		this.planMax = planMax;
		this.normaleMin = planMin.getNormale().getVecteur().normalize();
		this.normaleMax = planMax.getNormale().getVecteur().normalize();
	}

	@Override
	public Queue<Integer> filterRayPath(final RayPath3D rayPath, final Queue<Integer> toReturn) throws InterruptedException {
		// Clearing comes first, so a null path yields an empty queue.
		toReturn.clear();
		
		if ( rayPath == null)
			return toReturn;

		for (int numSeg = 0; numSeg < rayPath.getNbSegments(); numSeg++){
			
			final Point3D ptOrig = new Point3D(rayPath.startX(numSeg), rayPath.startY(numSeg), rayPath.startZ(numSeg));
			final Point3D ptFin = new Point3D(rayPath.endX(numSeg), rayPath.endY(numSeg), rayPath.endZ(numSeg));
			
			final Droite3D droiteSegment = new Droite3D(ptOrig, ptFin);
			final Point3D ptInterMin = planMin.calculerIntersection(droiteSegment);
			final Point3D ptInterMax = planMax.calculerIntersection(droiteSegment);
			if (ptInterMin != null && ptInterMax != null){
			
				final Segment3D inter = ARayPathFilterer.getSegmentsIntersection(new Segment3D(ptOrig, ptFin), new Segment3D(ptInterMin, ptInterMax));
					
				if (inter != null){
					final double dist = Point3D.distance(ptOrig, ptFin);
					final int numSampleEnd = getIbstsrc().getNumEch(rayPath.endTime(numSeg));
					final int numSampleStart = getIbstsrc().getNumEch(rayPath.startTime(numSeg));
					final double sampleDist = numSampleEnd - numSampleStart;
					// Same linear interpolation as getNumEch, applied to both ends of the clipped
					// segment.
					final int numSamplePt1 = (int) (numSampleStart + Point3D.distance(ptOrig,inter.getPoint1()) * sampleDist/dist +0.5);
					final int numSamplePt2 = (int) (numSampleStart + Point3D.distance(ptOrig,inter.getPoint2()) * sampleDist/dist +0.5);
					// Orders each pair lower first whatever the segment direction.
					if (numSamplePt1 < numSamplePt2){
						toReturn.add(numSamplePt1);
						toReturn.add(numSamplePt2);
					} else {
						toReturn.add(numSamplePt2);
						toReturn.add(numSamplePt1);
					}
				}
			} else {
				// The unit vector from each projection to the start equals the plane's normal when
				// the start lies on the normal's side; a start on the plane gives a zero vector,
				// counted as that side. The segment is kept whole only when its start passes both
				// planes.
				final Point3D ptProjMin = planMin.calculerProjeteOrthogonal(ptOrig);
				final Point3D ptProjMax = planMax.calculerProjeteOrthogonal(ptOrig);
				
				Vecteur3D minVect = new Vecteur3D(ptProjMin, ptOrig).normalize();
				Vecteur3D maxVect = new Vecteur3D(ptProjMax, ptOrig).normalize();
				
				if (minVect.estNul()){
					minVect = normaleMin;
				}
				if (maxVect.estNul()){
					maxVect = normaleMax;
				}
				
				if (normaleMax.estEgal(maxVect) && normaleMin.estEgal(minVect)){
					toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
					toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
				}
			}
		}
		
		return toReturn;
	}
}
