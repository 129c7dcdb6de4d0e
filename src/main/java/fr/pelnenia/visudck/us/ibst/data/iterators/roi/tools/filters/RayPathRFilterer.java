/*
 * Keeps the parts of a ray path that lie in a cylindrical shell around the Oy axis, where x² + z²
 * is between two bounds. filterRayPath handles each segment on its own. A segment parallel to Oy
 * is tested directly; otherwise its line is intersected with the inner and outer cylinders, and
 * the number of crossings on each chooses the shell pieces. Each piece is clipped to the segment
 * and written to the caller's queue as a pair of sample numbers.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3dold.Segment3D;

import java.util.Queue;

public class RayPathRFilterer extends ARayPathFilterer {

	/**
	 * Squared radii, compared with x² + z² so that no square root is taken.
	 */
	private final double R2min, R2max;
		
	private final static int TWO_SEGMENTS = 1;
	private final static int ONE_SEGMENT = 2;
	private final static int NO_SEGMENT = 3;
	
	public RayPathRFilterer(IIBSTSrc ibstsrc,double r2min,double r2max){
		super(ibstsrc);
		this.R2min=r2min;
		this.R2max=r2max;
	}
		
	@Override
	public Queue<Integer> filterRayPath(RayPath3D rayPath, Queue<Integer> toReturn) throws InterruptedException {
		toReturn.clear();
		// Negative, NaN or reversed bounds leave the queue empty.
		if(rayPath==null || R2min<0 || R2max<R2min || Double.isNaN(R2min) || Double.isNaN(R2max)){
			return toReturn;
		}	
		for (int numSeg = 0; numSeg < rayPath.getNbSegments(); numSeg++) {
			Point3D startPt = new Point3D(rayPath.startX(numSeg), rayPath.startY(numSeg), rayPath.startZ(numSeg));
			Point3D endPt = new Point3D(rayPath.endX(numSeg), rayPath.endY(numSeg), rayPath.endZ(numSeg));
			Droite3D line = new Droite3D(startPt, endPt);
					
			// Segment parallel to the Oy axis: its radius is constant
			if(line.getDirection().getX() == 0 && line.getDirection().getZ() == 0){
				// With no x or z direction, the quadratic in getIntersection would have a = 0. The
				// radius is constant along such a line, so one test decides the whole segment.
				double R2 = (line.getOrigine().getX()*line.getOrigine().getX()) + (line.getOrigine().getZ()*line.getOrigine().getZ());
				if(R2min <= R2 && R2 <= R2max){
					toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
					toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
					continue;
				}
				else{
					continue;
				}
			}
								
			Point3D[] linterRmin = getIntersection(R2min,line);
			Point3D[] linterRmax = getIntersection(R2max,line);
							
			int Case = identifyCase(linterRmin,linterRmax);
					
			if(Case==ONE_SEGMENT){
				fillToReturn(rayPath,new Segment3D(startPt, endPt),new Segment3D(linterRmin[0], linterRmax[0]),toReturn,numSeg);
			}
			else if(Case == TWO_SEGMENTS){
    			// Example: bounds 1 and 4 and a line along x at z = 0 give inner crossings at x =
    			// ±1 and outer ones at ±2, so the pieces are [-2, -1] and [1, 2].
    			Segment3D[] lsegments = getSegments(linterRmin,linterRmax);
    			fillToReturn(rayPath,new Segment3D(startPt, endPt),lsegments[0],toReturn,numSeg);
    			fillToReturn(rayPath,new Segment3D(startPt, endPt),lsegments[1],toReturn,numSeg);
			}
			else if(linterRmin.length == 0 && linterRmax.length == 2){
				// The line misses the inner cylinder, so the whole outer chord lies in the shell;
				// any other combination adds nothing for this segment.
				fillToReturn(rayPath,new Segment3D(startPt, endPt),new Segment3D(linterRmax[0], linterRmax[1]),toReturn,numSeg);
			}	
		}
		return toReturn;
	}
	
	private int identifyCase(Point3D[] linterRmin,Point3D[] linterRmax){
		if(linterRmin.length == 2 && linterRmax.length == 2){
   			return TWO_SEGMENTS;
		}
		if(linterRmin.length == 1 && linterRmax.length == 1){
			return ONE_SEGMENT;
		}
		return NO_SEGMENT;
	}
	
	
	private Segment3D[] getSegments(Point3D[] interMinPts, Point3D[] interMaxPts){
		Segment3D seg1, seg2;
		// Pairs each inner crossing with the nearer outer one. In the example above, -1 is 1 away
		// from -2 and 3 away from 2, so no swap happens.
		if(interMinPts[0].distance(interMaxPts[0]) > interMinPts[0].distance(interMaxPts[1])){
			seg1 = new Segment3D(interMinPts[0],interMaxPts[1]);
			seg2 = new Segment3D(interMinPts[1],interMaxPts[0]);
		}
		else{
			seg1 = new Segment3D(interMinPts[0],interMaxPts[0]);
			seg2 = new Segment3D(interMinPts[1],interMaxPts[1]);
		}
		return new Segment3D[] {seg1,seg2};
	}
	
	// Intersections of the line with the cylinder x^2 + z^2 = R2 around the Oy axis
	private Point3D[] getIntersection(double R2,Droite3D line){
		Direction3D vect = line.getDirection();
		Point3D ori = line.getOrigine();
		
		// Putting ori + t·vect into x² + z² = R2 gives a·t² + b·t + c = 0; y plays no part.
		double a = (vect.getX()*vect.getX()) + (vect.getZ()*vect.getZ());
		double b = 2*((ori.getX()*vect.getX()) + (ori.getZ()*vect.getZ()));
		double c = (ori.getX()*ori.getX()) + (ori.getZ()*ori.getZ()) - R2;
		double det = (b*b) - (4*a*c);
		
		if(det < 0){
			return new Point3D[]{};
		}
		
		if(det == 0){
			if(a == 0){
				return new Point3D[]{line.getPoint(0)};
			}
			
			double t = -b/(2*a);
			return new Point3D[] {line.getPoint(t)};
		}
		
		// det > 0 forces a > 0 here, so t1 < t2.
		double t1 = (-b-Math.sqrt(det))/(2*a);
		double t2 = (-b+Math.sqrt(det))/(2*a);
				
		return new Point3D[]{line.getPoint(t1),line.getPoint(t2)};
	}
	
	/**
	 * When the piece does not overlap the segment, nothing is added; otherwise both ends of the
	 * overlap become one pair through the inherited getNumEch.
	 */
	private void fillToReturn(RayPath3D rayPath, Segment3D segRef, Segment3D seg2, Queue<Integer> toReturn,int numSeg) throws InterruptedException{
		Segment3D inter = getSegmentsIntersection(segRef,seg2);
		
		if(inter!=null){
			toReturn.add(getNumEch(rayPath,numSeg,segRef.getPoint1(),segRef.getPoint2(),inter.getPoint1()));
			toReturn.add(getNumEch(rayPath,numSeg,segRef.getPoint1(),segRef.getPoint2(),inter.getPoint2()));
		}
		
	}
}
