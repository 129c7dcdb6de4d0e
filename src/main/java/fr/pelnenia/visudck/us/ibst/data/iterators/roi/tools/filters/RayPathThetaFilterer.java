/*
 * Keeps the parts of a ray path whose angle about the Oy axis, atan2(x, -z), lies between thetaMin
 * and thetaMax, the sector bounded by planMin and planMax. For each segment, filterRayPath first
 * keeps any segment that lies in a bounding plane. Segments whose end points share an angle, or
 * sit at opposite angles, are settled from the angles alone. Any other segment is classified by
 * where its line crosses each plane, using the signs of dot products with the unit normals. Kept
 * pieces become pairs of sample numbers in the caller's queue.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.math.geom3d.Droite3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.math.geom3dold.Segment3D;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.Queue;

public class RayPathThetaFilterer extends ARayPathFilterer {

	private final Plan3D planMin,planMax;
	/**
	 * Normalized once here; the side tests below read only the sign of dot products with these
	 * vectors, and the no-crossing branch reads them as distances.
	 */
	private final Vecteur3D normalMin, normalMax;
	/**
	 * Compared with 180 to choose between requiring both half-space conditions and accepting
	 * either one.
	 */
	private final double deltaTheta;
	private double thetaMin, thetaMax;
	
	/**
	 * Side results from identifyNegativeSide and identifyPositiveSide, read by fillToReturn;
	 * SEGMENT_OUTSIDE adds nothing.
	 */
	private final static int SEGMENT_OUTSIDE = 0;
	private final static int WHOLE_SEGMENT = 1;
	private final static int INTER_AS_START = 2;
	private final static int INTER_AS_END = 3;
	
	/**
	 * Sign patterns of the vector between the two plane crossings against both normals, set by
	 * identifyCase.
	 */
	private final static int CASE1 = 10;
	private final static int CASE2 = 11;
	private final static int CASE3 = 12;
	private final static int CASE4 = 13;
	
	/**
	 * Pieces to keep, chosen from a case by the sharp or obtuse mapping; NOTHING adds no pair.
	 */
	private final static int WHOLE_INTER_SEGMENT = 100;
	private final static int EVERYTHING_EXCEPT_INTER_SEGMENT = 101;
	private final static int INFINI_TO_INTERMIN = 102;
	private final static int INFINI_TO_INTERMAX = 103;
	private final static int INTERMAX_TO_INFINI = 104;
	private final static int INTERMIN_TO_INFINI = 105;
	private final static int NOTHING = 106;
	private final static int WHOLE_RAYPATH_SEGMENT = 107;
	private final static int STARTPT_TO_OY = 108;
	private final static int ENDPT_TO_OY = 109;
	
	/**
	 * Absolute tolerance, in radians.
	 */
	private final static double angleTolerance = 1e-15;
	
	public RayPathThetaFilterer(IIBSTSrc ibstsrc, Plan3D planMin, Plan3D planMax, double thetaMin, double thetaMax){
		super(ibstsrc);
		this.planMin = planMin;
		this.planMax = planMax;
		
		normalMin = planMin.getNormale().getVecteur().normalize();
		normalMax = planMax.getNormale().getVecteur().normalize();
		
		this.thetaMin = thetaMin;
		this.thetaMax = thetaMax;
		
		// aperture angle in degrees
		deltaTheta = ((thetaMax-thetaMin)*180)/Math.PI;
	}
	
	
	@Override
	public Queue<Integer> filterRayPath(RayPath3D rayPath, Queue<Integer> toReturn) throws InterruptedException {
		toReturn.clear();
		// A zero aperture keeps nothing.
		if(rayPath==null || deltaTheta == 0){
			return toReturn;
		}
		for (int numSeg = 0; numSeg < rayPath.getNbSegments(); numSeg++) {
			Point3D startPt = new Point3D(rayPath.startX(numSeg), rayPath.startY(numSeg), rayPath.startZ(numSeg));
			Point3D endPt = new Point3D(rayPath.endX(numSeg), rayPath.endY(numSeg), rayPath.endZ(numSeg));
			Droite3D line = new Droite3D(startPt, endPt);

			if(planMin.includes(line) || planMax.includes(line)){
				
				toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
				toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
				continue;
			}
			
			// Angle from the -z direction toward +x, in (-π, π]. For example, (1, 0, 0) gives π/2
			// and (0, 0, -1) gives 0. thetaMin and thetaMax are compared on this same scale.
			double angleStart = Math.atan2(startPt.getX(),-startPt.getZ());
			double angleEnd = Math.atan2(endPt.getX(),-endPt.getZ());
			int goodPart = Integer.MAX_VALUE;
			
			if(angleConsideredAsEquals(angleStart,angleEnd)){
				
				
				// Both end points then lie in one plane containing Oy, so their own angles decide.
				// A start inside the range with an end outside keeps the part from the start to
				// the axis.
				goodPart = identifySectionForRayPathCrossOy(angleStart,angleEnd);
				if(goodPart == WHOLE_RAYPATH_SEGMENT){
					toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
					toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
				}
				
				// The kept piece runs from one end point to the axis crossing, so it is filled with the
				// INTER_AS_END or INTER_AS_START id that fillToReturn handles.
				Point3D interPt = new Point3D(0,startPt.getY(),0);
				if(goodPart == STARTPT_TO_OY){
					fillToReturn(rayPath,toReturn,INTER_AS_END,numSeg,startPt,endPt,interPt);
				}
				
				if(goodPart == ENDPT_TO_OY){
					
					fillToReturn(rayPath,toReturn,INTER_AS_START,numSeg,startPt,endPt,interPt);
				}
				
			}			
			
			
			else{
				Point3D interMinPt = planMin.calculerIntersection(line);
				Point3D interMaxPt = planMax.calculerIntersection(line);
				
				// Neither plane reports a crossing, so the start point's side of each plane
				// decides for the whole segment.
				if(interMinPt==null && interMaxPt==null){
					Point3D ptProjMin = planMin.calculerProjeteOrthogonal(startPt);
					Point3D ptProjMax = planMax.calculerProjeteOrthogonal(startPt);

					Vecteur3D minVect = new Vecteur3D(ptProjMin,startPt);
					Vecteur3D maxVect = new Vecteur3D(ptProjMax,startPt);
					
					boolean isInside = false;
					
					double dotMin = normalMin.dot(minVect);
					double dotMax = normalMax.dot(maxVect);
					
					
					// At exactly 180 degrees this branch takes the both-conditions path, while the
					// crossing branch below uses the obtuse mapping, since it tests < 180.
					if(deltaTheta<=180){
						if(dotMax>=0 && dotMin<=0){
							isInside = true;
						}
					}
					
					else{
						if(dotMin<=0){
							isInside=true;
						}
						else if(dotMax>=0){
							isInside = true;
						}
					}				
										
					if(isInside){
						toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
						toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
						
					}
				}
				
				else if(interMinPt == null){
					// Only planMax is crossed; the kept part is where the dot of normalMax with
					// the vector built from the crossing and each end point is not positive.
					int id = identifyNegativeSide(startPt,endPt,interMaxPt,normalMax);
					fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMaxPt);
				}
				else if(interMaxPt == null){
					int id = identifyPositiveSide(startPt,endPt,interMinPt,normalMin);
					fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMinPt);
				}
				
				else{
					
					// For example, CASE2 keeps the piece between the crossings under a sharp
					// aperture but the whole segment under an obtuse one.
					int Case = identifyCase(new Vecteur3D(interMinPt,interMaxPt));
					
					if(deltaTheta<180){
						goodPart = identifySectionForSharpApertureAngle(Case);
					}
					else{
						goodPart = identifySectionForObtuseApertureAngle(Case);
					}
					
					int id = Integer.MAX_VALUE;

					if(goodPart == WHOLE_RAYPATH_SEGMENT){
						toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
						toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
						
					}
					
					if(goodPart == WHOLE_INTER_SEGMENT){
						Segment3D inter = getSegmentsIntersection(new Segment3D(startPt,endPt),new Segment3D(interMinPt,interMaxPt));
						if(inter!=null){
							toReturn.add(getNumEch(rayPath,numSeg,startPt,endPt,inter.getPoint1()));
							toReturn.add(getNumEch(rayPath,numSeg,startPt,endPt,inter.getPoint2()));
						}
					}
					
					if(goodPart == INTERMAX_TO_INFINI){
						// The side is measured along the vector between the two crossings. The id
						// then tells whether the segment lies wholly on that side, straddles the
						// crossing, or misses it.
						id = identifyPositiveSide(startPt,endPt,interMaxPt,new Vecteur3D(interMinPt,interMaxPt));
						fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMaxPt);
					}
					
					if(goodPart == INTERMIN_TO_INFINI){
						id = identifyPositiveSide(startPt,endPt,interMinPt,new Vecteur3D(interMinPt,interMaxPt));
						fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMinPt);
					}
					
					if(goodPart == INFINI_TO_INTERMAX){
						id = identifyNegativeSide(startPt,endPt,interMaxPt,new Vecteur3D(interMinPt,interMaxPt));
						fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMaxPt);
					}
					
					if(goodPart == INFINI_TO_INTERMIN){
						id = identifyNegativeSide(startPt,endPt,interMinPt,new Vecteur3D(interMinPt,interMaxPt));
						fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMinPt);
					}
					
					if(goodPart == EVERYTHING_EXCEPT_INTER_SEGMENT){
						id = identifyNegativeSide(startPt,endPt,interMinPt,new Vecteur3D(interMinPt,interMaxPt));
						fillToReturn(rayPath,toReturn,id,numSeg,startPt,endPt,interMinPt);
						
						// Skipped when the part before interMinPt already took the whole segment,
						// so no second pair is added for it.
						if(id != WHOLE_SEGMENT){
							int id2 = identifyPositiveSide(startPt,endPt,interMaxPt,new Vecteur3D(interMinPt,interMaxPt));
							fillToReturn(rayPath,toReturn,id2,numSeg,startPt,endPt,interMaxPt);
						}
						
					}
				}
			}
		}
		
		return toReturn;
	}
	
	private boolean angleConsideredAsEquals(double angle1, double angle2){
		// The second test treats angles differing by pi as equal, which is what a segment through
		// Oy produces.
		return (Math.abs(angle1-angle2) < angleTolerance || Math.abs(Math.abs(angle1-angle2) - Math.PI) < angleTolerance);
	}
	
	/**
	 * WHOLE_SEGMENT adds the start and end samples. For the other two ids, betweenPt's sample
	 * replaces the end or the start. Any other id adds nothing.
	 */
	private void fillToReturn(RayPath3D rayPath,Queue<Integer> toReturn,int id,int numSeg,Point3D startPt, Point3D endPt, Point3D betweenPt) throws InterruptedException{
		if(id == WHOLE_SEGMENT){
			toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
			toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
		}
			
		else if(id == INTER_AS_END){
			toReturn.add(getIbstsrc().getNumEch(rayPath.startTime(numSeg)));
			toReturn.add(getNumEch(rayPath,numSeg,startPt,endPt,betweenPt));
		}
			
		else if(id == INTER_AS_START){
			toReturn.add(getNumEch(rayPath,numSeg,startPt,endPt,betweenPt));
			toReturn.add(getIbstsrc().getNumEch(rayPath.endTime(numSeg)));
		}
	}
	
	/**
	 * Angles outside [thetaMin, thetaMax] at both ends yield NOTHING.
	 */
	private int identifySectionForRayPathCrossOy(double startPtAngle, double endPtAngle){
		if(startPtAngle >= thetaMin && startPtAngle <= thetaMax){
			if(endPtAngle >= thetaMin && endPtAngle <= thetaMax) return WHOLE_RAYPATH_SEGMENT;
			else return STARTPT_TO_OY;
		}
		
		if(endPtAngle >= thetaMin && endPtAngle <= thetaMax) return ENDPT_TO_OY;
		
		return NOTHING;
	}
	
	private int identifySectionForSharpApertureAngle(int caseNumber){
		switch(caseNumber){
			case CASE1: {
				return NOTHING;
			}
			
			case CASE2:{
				return WHOLE_INTER_SEGMENT;
			}
			
			case CASE3:{
				return INTERMAX_TO_INFINI;
			}
			
			case CASE4:{
				return INFINI_TO_INTERMIN;
			}
			default:
				return SEGMENT_OUTSIDE;
		}
	}
	
	private int identifySectionForObtuseApertureAngle(int caseNumber){
		switch(caseNumber){
			case CASE1: {
				return EVERYTHING_EXCEPT_INTER_SEGMENT;
			}
			
			case CASE2:{
				return WHOLE_RAYPATH_SEGMENT;
			}
			
			case CASE3:{
				return INTERMIN_TO_INFINI;
			}
			
			case CASE4:{
				return INFINI_TO_INTERMAX;
			}
			default:
				return SEGMENT_OUTSIDE;
		}
	}
	
	/**
	 * CASE2: both dots non-negative; CASE3: only normalMin's; CASE4: only normalMax's; CASE1:
	 * neither.
	 */
	private int identifyCase(Vecteur3D vecteur3d){
		if(normalMin.dot(vecteur3d) >= 0){
			if(normalMax.dot(vecteur3d) >= 0){
				return CASE2;
			}
			return CASE3;
		}
		if(normalMax.dot(vecteur3d) >= 0)
			return CASE4;
		
		return CASE1;
	}
	
	/**
	 * Zero counts as kept. If the start's dot is -2 and the end's is 3, the result is
	 * INTER_AS_END: keep from the start to the crossing.
	 */
	private int identifyNegativeSide(Point3D startPt,Point3D endPt,Point3D interMaxPt,Vecteur3D ref){
		
		Vecteur3D interMaxToStartPt = new Vecteur3D(interMaxPt,startPt);
		Vecteur3D interMaxToEndPt = new Vecteur3D(interMaxPt,endPt);
		
		if(ref.dot(interMaxToStartPt) <= 0){
			if(ref.dot(interMaxToEndPt) <= 0){
				return WHOLE_SEGMENT;
			}
			return INTER_AS_END;
		}
		else{
			if(ref.dot(interMaxToEndPt) <= 0){
				return INTER_AS_START;
			}
			return SEGMENT_OUTSIDE;
		}
		
	}
	
	/**
	 * Same tests as identifyNegativeSide, with non-negative dots kept instead.
	 */
	private int identifyPositiveSide(Point3D startPt,Point3D endPt,Point3D interPt,Vecteur3D ref){
		
		Vecteur3D interMaxToStartPt = new Vecteur3D(interPt,startPt);
		Vecteur3D interMaxToEndPt = new Vecteur3D(interPt,endPt);
		
		if(ref.dot(interMaxToStartPt) >= 0){
			if(ref.dot(interMaxToEndPt) >= 0){
				return WHOLE_SEGMENT;
			}
			return INTER_AS_END;
		}
		else{
			if(ref.dot(interMaxToEndPt) >= 0){
				return INTER_AS_START;
			}
			return SEGMENT_OUTSIDE;
		}
		
	}
	
	// Reports on stdout the samples whose position lies outside [thetaMin, thetaMax]
	private boolean noBorderEffect(RayPath3D raypath, Queue<Integer> toReturn) throws InterruptedException{
		boolean res = true;
		int cpt = 0;
		// Each sample is mapped back to a time and a position and checked with the same atan2
		// convention; the result is false if any sample falls outside.
		for(Integer integer : toReturn){
			int ech = integer;
			Point3d pt = raypath.getPosition(getIbstsrc().getTps(ech));
			double angle = Math.atan2(pt.getX(),-pt.getZ());
			if(angle < thetaMin || angle > thetaMax){
				System.out.println("NOT "+thetaMin+"  "+angle+"  "+thetaMax);
				System.out.println(ech);
				res = false;
				cpt++;
			}
		}
		if(!res){
			System.out.println(cpt+" / "+toReturn.size());
		}
		return res;
	}
	
}
