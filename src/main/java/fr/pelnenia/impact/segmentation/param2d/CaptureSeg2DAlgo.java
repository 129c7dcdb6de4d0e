/*
 * Groups echoes detected on successive acquisition signals into multi-point segments. compute2D
 * walks the detection results in order and projects every point still being followed onto the
 * current signal's ray path to predict where it should reappear. It then pairs predictions with
 * real detections by closest time and appends each matched detection to the chain list it shares
 * with the earlier points of that chain. Unmatched detections open new chains, while chains stop
 * being followed after too many signals without a match or when the shot index jumps. The chains
 * are then filtered by amplitude, split, filtered again and renumbered from 1, and
 * SegmentMultiPoints, SegmentRange and PointSeg carry the geometry and extents read by callers.
 */
package fr.pelnenia.impact.segmentation.param2d;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.segmentation.detection.CapturePointDetection;
import fr.pelnenia.impact.segmentation.detection.ICaptureSegDetectionResult;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class CaptureSeg2DAlgo implements ICaptureSeg2DAlgo {

	private final CaptureSeg2DConsign seg2dConsign ;
	/**
	 * Processed in list order; only a forward jump of the shot index larger than dx breaks the
	 * chains, so backward steps keep them.
	 */
	private final List<ICaptureSegDetectionResult> allPoints ;
	/**
	 * Selects which signal index counts as the shot for the gap test: s when true, t otherwise.
	 */
	private final boolean modeBalayageElectronic ;

	public CaptureSeg2DAlgo(CaptureSeg2DConsign seg2dConsign,List<ICaptureSegDetectionResult>allPoints,boolean modeBalayageElectronic){
		this.seg2dConsign = seg2dConsign;
		this.allPoints = allPoints ;
		this.modeBalayageElectronic = modeBalayageElectronic ;
	}

	@Override
	public ICaptureSeg2DResult compute2D() {
		// Points carried to the next signal: matched and new real detections plus unmatched
		// predictions still under the dx limit. computePtsTheoriques empties it after projecting,
		// and this loop refills it.
		List<CaptureSeg2DAlgo.PointSeg> toProjet = new ArrayList<>();
		// One entry per chain, added when its first detection appears; the entry holds the chain's
		// list by reference, so detections appended later show up here without being added again.
		List<CaptureSeg2DAlgo.SegmentMultiPoints> segments = new ArrayList<>();
		int currentShot = -1 ;
		for ( int i = 0 ; i < allPoints.size() ; i ++ ){
			ICaptureSegDetectionResult detectionResult = allPoints.get(i);
			List<CaptureSeg2DAlgo.PointSeg> pointReals = new ArrayList<>();
			for ( int j = 0 ; j < detectionResult.getList().size() ; j ++ ){
				pointReals.add(new CaptureSeg2DAlgo.PointSeg(detectionResult.getList().get(j),detectionResult.getSignal()));
			}
			// On the first result the gap is forced to zero, so nothing is cleared.
			if ( currentShot == -1 ){
				currentShot = modeBalayageElectronic ? detectionResult.getSignal().s: detectionResult.getSignal().t;
			}
			int shot = modeBalayageElectronic ? detectionResult.getSignal().s: detectionResult.getSignal().t;
			// A forward jump of more than dx shots ends every chain: with dx = 3, going from shot
			// 10 to 15 gives 5 > 3 and nothing is projected.
			if ( shot - currentShot > seg2dConsign.getDx() ){
				toProjet.clear();
			} 
			currentShot = modeBalayageElectronic ? detectionResult.getSignal().s: detectionResult.getSignal().t ;
			List<CaptureSeg2DAlgo.PointSeg> pointTheo = new ArrayList<>();
			// Consumes toProjet: each carried point becomes at most one prediction on this signal,
			// and toProjet is left empty.
			computePtsTheoriques(toProjet,pointTheo,detectionResult.getSignal());
			// Matched real points go back into toProjet and leave pointReals; matched predictions
			// leave pointTheo.
			computeCorrespondance(pointTheo,pointReals,toProjet,seg2dConsign.getDt(),detectionResult.getSignal());
			// keep unmatched theoretical points that have not been propagated too far
			for ( int j = 0; j < pointTheo.size() ; j ++ ){
				// countDt counts projections since the last real match. With dx = 3, a prediction
				// at countDt 3 can still be matched above but is dropped here if it wasn't.
				if ( pointTheo.get(j).countDt <  seg2dConsign.getDx() ) {
					toProjet.add(pointTheo.get(j));
				}
			}
			// Real points left unmatched each start a new chain: addThis creates a list holding
			// only that point. Only real detections ever enter a segs list, and the id j is
			// provisional.
			for ( int j = 0; j < pointReals.size() ; j ++ ){
				toProjet.add(pointReals.get(j));
				pointReals.get(j).addThis();
				segments.add(new CaptureSeg2DAlgo.SegmentMultiPoints(j, pointReals.get(j).segs));
			}
		}

		// Pre-filter segments and keep the echoes with high amplitudes
		Stream<CaptureSeg2DAlgo.SegmentMultiPoints> streamSegment = segments.stream().filter(seg -> isValidSegment(seg, seg2dConsign));
		// Split the segments, then filter them again
		Stream<CaptureSeg2DAlgo.SegmentMultiPoints> splittedSegs = streamSegment.flatMap(seg -> CaptureSegSplitter.split(seg, seg2dConsign).stream());


		// The streams are lazy, so both filters and the split run at this collect; the second
		// filter also drops split pieces that are single points or too weak.
		final List<CaptureSeg2DAlgo.SegmentMultiPoints> filteredSplittedSegs = splittedSegs.filter(seg -> isValidSegment(seg, seg2dConsign)).collect(Collectors.toList());
		// Ids become 1-based positions in the final list; the new SegmentMultiPoints wrap the same
		// point lists.
		final  List<CaptureSeg2DAlgo.SegmentMultiPoints> detectedSplittedSegs =  IntStream.range(0, filteredSplittedSegs.size())
				.mapToObj(index ->  new CaptureSeg2DAlgo.SegmentMultiPoints(index + 1, filteredSplittedSegs.get(index).segs))
				.collect(Collectors.toList());
		// Each getSegments call returns this same list instance.
		return new ICaptureSeg2DResult() {
			@Override
			public List<SegmentMultiPoints> getSegments() {
				return detectedSplittedSegs;
			}
		};
	}

	/**
	 * A segment passes when it has at least two points and the point with the largest signed
	 * amplitude has an absolute amplitude at or above the detection threshold. The size test comes
	 * first, so segs.get is never reached on an empty list.
	 */
	private static boolean isValidSegment(SegmentMultiPoints segment, CaptureSeg2DConsign seg2dConsign){
		final int indexMax = segment.getindicePointWithMaxAmp();
		return segment.segs.size() > 1 && Math.abs(segment.segs.get(indexMax).amp) >= seg2dConsign.getDetectionThreshold();
	}

	/**
	 * Greedy one-to-one pairing by time: each round scans every real/prediction pair, takes the
	 * closest, and accepts it only when the gap is under DT/2, then removes both and repeats. With
	 * DT = 2 and gaps 0.8 and 1.5, the 0.8 pair matches, then 1.5 is not under 1 and the loop
	 * stops. For positive DT, re and th stay null only when distMin is still DT, which fails the
	 * DT/2 test.
	 */
	private void computeCorrespondance(List<CaptureSeg2DAlgo.PointSeg> pointTheo, List<CaptureSeg2DAlgo.PointSeg> pointReals, List<CaptureSeg2DAlgo.PointSeg> toProjet, double DT, CaptureSignalAcquisition signal ){
		while (true) {
			CaptureSeg2DAlgo.PointSeg th = null;
			CaptureSeg2DAlgo.PointSeg re = null;
			double distMin = DT;
			for ( int i = 0; i < pointReals.size(); i ++ ){
				for ( int j = 0; j < pointTheo.size(); j ++ ){
					double dist = Math.abs(pointReals.get(i).tps - pointTheo.get(j).tps);
					if ( dist < distMin ){
						distMin = dist;
						th = pointTheo.get(j);
						re = pointReals.get(i);
					}
				}
			}
			if ( distMin < (DT/2.)) {
				toProjet.add(re);
				// The real point takes over the prediction's chain list, so it and every earlier
				// point of the chain share one list.
				re.segs = th.segs;
				re.addThis();
				pointReals.remove(re);
				pointTheo.remove(th);
			} else {
				break;
			}
		}
	}

	/**
	 * The first parameter receives the points to carry. Each is projected onto the first ray-path
	 * segment of the new signal where lambda falls within [0, 1], and position and time are
	 * interpolated linearly with that lambda. A carried point that fits no segment yields no
	 * prediction, so its chain is no longer followed.
	 */
	private void computePtsTheoriques(List<CaptureSeg2DAlgo.PointSeg> pointReals, List<CaptureSeg2DAlgo.PointSeg> pointTheo, CaptureSignalAcquisition signal) {
		for (PointSeg ps: pointReals ) {

			for ( int i = 0 ; i < signal.rayPath3D.getNbSegments(); i ++ ){
				CaptureSeg2DAlgo.Segment segment = new CaptureSeg2DAlgo.Segment(signal.rayPath3D, i);
				double lambda = this.computeProjetePtOnSegment(ps, segment);
				if ( lambda  < 0 || lambda > 1 ) continue;
				double x = segment.pointA.getX() + (segment.pointB.getX() - segment.pointA.getX()) * lambda;
				double y = segment.pointA.getY() + (segment.pointB.getY() - segment.pointA.getY()) * lambda;
				double z = segment.pointA.getZ() + (segment.pointB.getZ() - segment.pointA.getZ()) * lambda;
				// Example: startTime 10, endTime 20 and lambda 0.25 give tps 12.5.
				double tps =  signal.rayPath3D.startTime(i) + ((signal.rayPath3D.endTime(i) - signal.rayPath3D.startTime(i)) * lambda) ;
				// The prediction takes the segment's unit direction and a countDt one above its
				// source, and keeps amp at 0; it shares the source's chain list without being
				// added to it.
				CaptureSeg2DAlgo.PointSeg pth = new CaptureSeg2DAlgo.PointSeg(x, y, z, segment.vectorNorm, tps, ps.countDt + 1, signal);
				pointTheo.add(pth);
				pth.segs = ps.segs;
				// Only the first fitting segment is used.
				break;
			}
		}
		// compute2D relies on this clearing, since it refills the same list for the next signal.
		pointReals.clear();
	}

	/**
	 * Returns the lambda where the plane through the point, with normal n = point.vector *
	 * (segment length / |point.vector|) + segment unit vector, meets line AB at A + lambda(B - A).
	 * If the point's vector equals the segment's unit vector u, n = (L + 1)u and lambda is the
	 * usual projection parameter: A at origin, B at (10,0,0) and P at (4,3,0) give 44 / 110 = 0.4.
	 */
	private double computeProjetePtOnSegment(CaptureSeg2DAlgo.PointSeg point, CaptureSeg2DAlgo.Segment segment){
		double norm = Math.sqrt( ((segment.pointB.getX() - segment.pointA.getX()) * (segment.pointB.getX() - segment.pointA.getX())) +
				((segment.pointB.getY() - segment.pointA.getY()) * (segment.pointB.getY() - segment.pointA.getY())) +
				((segment.pointB.getZ() - segment.pointA.getZ()) * (segment.pointB.getZ() - segment.pointA.getZ())));
		norm /= Math.sqrt(point.vector.getX() * point.vector.getX() + point.vector.getY() * point.vector.getY() + point.vector.getZ() * point.vector.getZ());

		double nx = point.vector.getX() * norm + segment.vectorNorm.getX();
		double ny = point.vector.getY() * norm + segment.vectorNorm.getY();
		double nz = point.vector.getZ() * norm + segment.vectorNorm.getZ();

		double lambda = ((point.pt3D.getX() - segment.pointA.getX()) * nx + (point.pt3D.getY() - segment.pointA.getY()) * ny + (point.pt3D.getZ() - segment.pointA.getZ()) * nz);
		lambda /= ((segment.pointB.getX() - segment.pointA.getX()) * nx + (segment.pointB.getY() - segment.pointA.getY()) * ny + (segment.pointB.getZ() - segment.pointA.getZ()) * nz);
		
		return lambda;

	}

	/**
	 * One ray-path segment picked by index: its endpoints and its unit direction from start to
	 * end.
	 */
	public static class Segment {
		public Point3d pointA ;
		public Point3d pointB ;
		public Point3d vectorNorm;

		public Segment(RayPath3D rayPath3D, int numSegment){
			this.pointA = new Point3d(rayPath3D.startX(numSegment), rayPath3D.startY(numSegment), rayPath3D.startZ(numSegment));
			this.pointB = new Point3d(rayPath3D.endX(numSegment), rayPath3D.endY(numSegment), rayPath3D.endZ(numSegment));
			Point3d vector = new Point3d(rayPath3D.endX(numSegment) - rayPath3D.startX(numSegment),
					rayPath3D.endY(numSegment) - rayPath3D.startY(numSegment),
					rayPath3D.endZ(numSegment) - rayPath3D.startZ(numSegment));
			double norm1 = 1.0 / Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY() + vector.getZ() * vector.getZ());
			vectorNorm = new Point3d(vector.getX() * norm1 , vector.getY() * norm1, vector.getZ() * norm1 );
		}
	}
	/**
	 * A chain of real detections in the order they were matched along the scan, plus an id; segs
	 * is the live list shared with the chain's PointSegs.
	 */
	public static class SegmentMultiPoints {
		public final List<CaptureSeg2DAlgo.PointSeg> segs;
		private final int id;

		public SegmentMultiPoints(int id, List<CaptureSeg2DAlgo.PointSeg> segs) {
			this.id = id;
			this.segs = segs;
		}
		public CaptureSeg2DAlgo.SegmentRange getRange(){
			CaptureSeg2DAlgo.SegmentRange segmentRange =  new CaptureSeg2DAlgo.SegmentRange();
			for ( CaptureSeg2DAlgo.PointSeg pt: this.segs ){
				segmentRange.addPointSeg(pt);
			}
			return segmentRange;
		}
		public int getSegmentId() {
			return this.id;
		}
		/**
		 * Index of the first point holding the largest signed amplitude; ties keep the earlier
		 * index, and an empty list gives 0.
		 */
		private int getindicePointWithMaxAmp(){
			int indice = 0 ;
			double amp = Double.NEGATIVE_INFINITY;
			for ( int i = 0; i < this.segs.size(); i ++ ){
				if ( this.segs.get(i).amp > amp){
					amp = this.segs.get(i).amp ;
					indice = i ;
				}
			}
			return indice;
		}
		/**
		 * Same rule as the index lookup but returns the point itself, or null on an empty list.
		 */
		public CaptureSeg2DAlgo.PointSeg getPointWithMaxAmp(){
			CaptureSeg2DAlgo.PointSeg pointSeg = null ;
			double amp = Double.NEGATIVE_INFINITY;
			for ( CaptureSeg2DAlgo.PointSeg pt : this.segs ){
				if ( pt.amp > amp){
					amp = pt.amp ;
					pointSeg = pt ;
				}
			}
			return pointSeg;
		}
		public Point3d []getPositionPoints(){
			Point3d [] point3ds = new Point3d[this.segs.size()] ;
			int cpt = 0 ;
			for ( CaptureSeg2DAlgo.PointSeg pt: this.segs ){
				point3ds[cpt++] = pt.pt3D;
			}
			return point3ds;
		}
		/**
		 * Positions come from each point's rayPath3DRepereControl at its time, not from the stored
		 * pt3D.
		 */
		public Point3d [] getPositionPointsRepereControl(){
			Point3d [] point3ds = new Point3d[this.segs.size()] ;
			int cpt = 0 ;
			for ( CaptureSeg2DAlgo.PointSeg pt: this.segs ){
				point3ds[cpt++] = pt.captureSignalAcquisition.rayPath3DRepereControl.getPosition(pt.tps);
			}
			return point3ds;
		}
		/**
		 * Reduces the chain to two end points near the direction of its strongest echo. One pair
		 * starts as the first point twice and is pushed through each point before the maximum in
		 * order, and another does the same from the last point backwards. Both pairs are then
		 * projected onto the line of the maximum point, and the two farthest apart of the four
		 * points are returned. Needs a non-empty segs.
		 */
		public Point3d [] compactSegment(){
			int indice  = this.getindicePointWithMaxAmp();
			Point3d [] pointSegsToProjetLeft = new Point3d[2];
			pointSegsToProjetLeft[0] = this.segs.get(0).pt3D;
			pointSegsToProjetLeft[1] = this.segs.get(0).pt3D;
			for ( int i = 1 ; i < indice; i ++ ){
				CaptureSeg2DAlgo.PointSeg pt = this.segs.get(i);
				CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePtOnDirectionPoint(pointSegsToProjetLeft, pt);
			}
			Point3d [] pointSegsToProjetRight = new Point3d[2];
			pointSegsToProjetRight[0] = this.segs.get(this.segs.size()-1).pt3D;
			pointSegsToProjetRight[1] = this.segs.get(this.segs.size()-1).pt3D;
			for ( int i = this.segs.size()-2 ; i > indice; i -- ){
				CaptureSeg2DAlgo.PointSeg pt = this.segs.get(i);
				CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePtOnDirectionPoint(pointSegsToProjetRight, pt);
			}
			CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePtOnDirectionPoint(pointSegsToProjetLeft,this.segs.get(indice));
			CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePtOnDirectionPoint(pointSegsToProjetRight,this.segs.get(indice));

			double AB =  pointSegsToProjetLeft[0].distance(pointSegsToProjetLeft[1]);
			double AC =  pointSegsToProjetLeft[0].distance(pointSegsToProjetRight[0]);
			double AD =  pointSegsToProjetLeft[0].distance(pointSegsToProjetRight[1]);
			double BC =  pointSegsToProjetLeft[1].distance(pointSegsToProjetRight[0]);
			double BD =  pointSegsToProjetLeft[1].distance(pointSegsToProjetRight[1]);
			double CD =  pointSegsToProjetRight[0].distance(pointSegsToProjetRight[1]);


			Point3d point3dFinal1, point3dFinal2 ;

			// Picks the largest of the six pairwise distances, the earlier branch winning ties.
			if ( AB >= AC && AB >= AD && AB >= BC && AB >= BD && AB >= CD) {
				point3dFinal1 = pointSegsToProjetLeft[0] ;
				point3dFinal2 = pointSegsToProjetLeft[1] ;
			} else if ( AC >= AB && AC >= AD && AC >= BC && AC >= BD && AC >= CD ) {
				point3dFinal1 = pointSegsToProjetLeft[0] ;
				point3dFinal2 = pointSegsToProjetRight[0] ;
			} else if ( AD >= AB && AD >= AC && AD >= BC && AD >= BD && AD >= CD ) {
				point3dFinal1 = pointSegsToProjetLeft[0] ;
				point3dFinal2 = pointSegsToProjetRight[1];
			} else if ( BC >= AB && BC >= AC && BC >= AD && BC >= BD && BC >= CD ) {
				point3dFinal1 = pointSegsToProjetLeft[1] ;
				point3dFinal2 = pointSegsToProjetRight[0] ;
			} else if ( BD >= AB && BD >= AC && BD >= AD && BD >= BC && BD >= CD ) {
				point3dFinal1 = pointSegsToProjetLeft[1] ;
				point3dFinal2 = pointSegsToProjetRight[1];
			} else {
				point3dFinal1 = pointSegsToProjetRight[0] ;
				point3dFinal2 = pointSegsToProjetRight[1] ;
			}

			return new Point3d[]{point3dFinal1, point3dFinal2 };
		}
		/**
		 * Projects both points of the pair onto the line through the given point along its vector,
		 * then keeps the two farthest apart among pointA and the two projections, overwriting the
		 * array. Example: point at origin, vector (1,0,0), pair member (3,4,0): AB = 1, AC² = 25,
		 * BC² = 20, so AP = (1 + 25 - 20) / 2 = 3 and the projection is (3,0,0).
		 */
		private static Point3d [] computeProjetePtOnDirectionPoint(Point3d[] pointSegsToProjet, CaptureSeg2DAlgo.PointSeg point){

			if ( pointSegsToProjet.length != 2 ) throw new RuntimeException();

			Point3d pointA = new Point3d(point.pt3D.getX(), point.pt3D.getY(),point.pt3D.getZ());
			Point3d pointB = new Point3d(point.vector.getX()+pointA.getX(), point.vector.getY()+pointA.getY(),point.vector.getZ()+pointA.getZ());

			double AB = pointA.distance(pointB);
			double ABc = AB * AB ;

			double AC = pointSegsToProjet[0].distance(pointA);
			double ACc = AC * AC ;
			double BC = pointB.distance(pointSegsToProjet[0]);
			double BCc = BC * BC ;
			// By the law of cosines, this is the signed distance from A to the foot of C on line
			// AB. Scaling vector by it gives that foot only when vector has unit length.
			double AP1 = (ABc+ACc-BCc) / (2 * AB);

			Point3d point3d1 = new Point3d(pointA.getX() + (AP1*point.vector.getX()), pointA.getY() + (AP1*point.vector.getY()), pointA.getZ() + (AP1*point.vector.getZ()));


			AC = pointSegsToProjet[1].distance(pointA);
			ACc = AC * AC ;
			BC = pointB.distance(pointSegsToProjet[1]);
			BCc = BC * BC ;
			double AP2 = (ABc+ACc-BCc) / (2 * AB);

			Point3d point3d2 = new Point3d(pointA.getX() + (AP2*point.vector.getX()), pointA.getY() + (AP2*point.vector.getY()), pointA.getZ() + (AP2*point.vector.getZ()));

			double distanceP1B = pointA.distance(point3d1);
			double distanceP1P2 = point3d2.distance(point3d1);
			double distanceP2B = point3d2.distance(pointA);

			Point3d point3dFinal1, point3dFinal2 ;

			// distanceP1B is the distance from pointA to the first projection; the largest of the
			// three distances decides the pair, the earlier branch winning ties.
			if ( distanceP1B >= distanceP1P2 && distanceP1B >= distanceP2B ) {
				point3dFinal1 = point3d1 ;
				point3dFinal2 = pointA ;
			} else if ( distanceP1P2 >= distanceP1B && distanceP1P2 >= distanceP2B ) {
				point3dFinal1 = point3d1 ;
				point3dFinal2 = point3d2 ;
			} else {
				point3dFinal1 = pointA ;
				point3dFinal2 = point3d2 ;
			}


			pointSegsToProjet[0] = point3dFinal1;
			pointSegsToProjet[1] = point3dFinal2;



			return pointSegsToProjet;
		}
		/**
		 * Signed positions of every array point along the line through the given point and its
		 * vector, returned as {min, max}; at least two points are required.
		 */
		public static double [] computeProjeteSegmentOnDroite(Point3d[] pointSegsToProjet, CaptureSeg2DAlgo.PointSeg point){

			if ( pointSegsToProjet.length < 2 ) throw new RuntimeException();

			double AP1 = CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePointOnDroite(pointSegsToProjet[0],point);
			double AP2 = CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePointOnDroite(pointSegsToProjet[1],point);

			double min = Math.min(AP1,AP2);
			double max = Math.max(AP1,AP2);

			for ( int i = 2; i < pointSegsToProjet.length; i ++ ){
				double ap = CaptureSeg2DAlgo.SegmentMultiPoints.computeProjetePointOnDroite(pointSegsToProjet[i],point);
				min = Math.min(min,ap);
				max = Math.max(max,ap);
			}

			return new double[]{min, max} ;

		}



		/**
		 * Same law-of-cosines foot distance as above, returned as a scalar that is negative when
		 * the foot lies behind pointA.
		 */
		private static double computeProjetePointOnDroite(Point3d pointSegsToProjet, CaptureSeg2DAlgo.PointSeg point) {

			Point3d pointA = new Point3d(point.pt3D.getX(), point.pt3D.getY(),point.pt3D.getZ());
			Point3d pointB = new Point3d(point.vector.getX()+pointA.getX(), point.vector.getY()+pointA.getY(),point.vector.getZ()+pointA.getZ());


			double AB = pointA.distance(pointB);
			double ABc = AB * AB;

			double AC = pointA.distance(pointSegsToProjet);
			double ACc = AC * AC ;
			double BC = pointB.distance(pointSegsToProjet);
			double BCc = BC * BC ;
			return (ABc+ACc-BCc) / (2 * AB);
		}
	}

	/**
	 * Running minimum and maximum of bal, incr, t (shot id), s (sequence id) and tps over the
	 * added points. If no point is added, every minimum stays above its maximum.
	 */
	public static class SegmentRange {
		private double balMin = Double.MAX_VALUE;
		/**
		 * -Double.MAX_VALUE is the most negative double; Double.MIN_VALUE is the smallest positive
		 * one and would hide negative values.
		 */
		private double balMax = -Double.MAX_VALUE;
		private double incMin = Double.MAX_VALUE;
		private double incMax = -Double.MAX_VALUE;
		private int shotIdMin = Integer.MAX_VALUE;
		private int shotIdMax = Integer.MIN_VALUE;
		private int seqIdMin = Integer.MAX_VALUE;
		private int seqIdMax = Integer.MIN_VALUE;
		private double tpsMinUs = Double.MAX_VALUE;
		private double tpsMaxUs = -Double.MAX_VALUE;
		
		public void addSegmentMultiPoints(CaptureSeg2DAlgo.SegmentMultiPoints segmentMultiPoints){
			for ( CaptureSeg2DAlgo.PointSeg seg : segmentMultiPoints.segs ){
				addPointSeg(seg);
			}
		}

		public void addPointSeg(CaptureSeg2DAlgo.PointSeg pointSeg){
			if ( pointSeg.captureSignalAcquisition.bal < balMin ) balMin = pointSeg.captureSignalAcquisition.bal;
			if ( pointSeg.captureSignalAcquisition.bal > balMax ) balMax = pointSeg.captureSignalAcquisition.bal;
			if ( pointSeg.captureSignalAcquisition.incr < incMin ) incMin = pointSeg.captureSignalAcquisition.incr;
			if ( pointSeg.captureSignalAcquisition.incr > incMax ) incMax = pointSeg.captureSignalAcquisition.incr;
			if ( pointSeg.captureSignalAcquisition.t < shotIdMin ) shotIdMin = pointSeg.captureSignalAcquisition.t;
			if ( pointSeg.captureSignalAcquisition.t > shotIdMax ) shotIdMax = pointSeg.captureSignalAcquisition.t;
			if ( pointSeg.captureSignalAcquisition.s < seqIdMin ) seqIdMin = pointSeg.captureSignalAcquisition.s;
			if ( pointSeg.captureSignalAcquisition.s > seqIdMax ) seqIdMax = pointSeg.captureSignalAcquisition.s;
			if ( pointSeg.tps < tpsMinUs ) tpsMinUs = pointSeg.tps;
			if ( pointSeg.tps > tpsMaxUs ) tpsMaxUs = pointSeg.tps;
		}
		
		public double getBalMin(){return balMin ; }
		public double getBalMax(){return balMax ; }
		public double getIncMin(){return incMin ; }
		public double getIncMax(){return incMax ; }
		public int getShotIdMin(){return shotIdMin ; }
		public int getShotIdMax(){return shotIdMax ; }
		public int getSeqIdMin(){return seqIdMin ; }
		public int getSeqIdMax(){return seqIdMax ; }
		public double getTpsMinUs(){return tpsMinUs ; }
		public double getTpsMaxUs(){return tpsMaxUs ; }
		
	}


	/**
	 * A real detection, or a predicted position on a ray path, with time tps and direction vector.
	 * countDt is 0 for a detection and counts projections for a prediction. segs is the chain
	 * list, null until addThis runs or a shared list is assigned.
	 */
	public static class PointSeg {
		public int countDt;
		public Point3d pt3D;
		public double tps;
		public double amp ;
		public Point3d vector;
		public final CaptureSignalAcquisition captureSignalAcquisition ;

		public List<CaptureSeg2DAlgo.PointSeg> segs ;

		public PointSeg(double x,double y,double z,Point3d vector,double tps,int countDt, CaptureSignalAcquisition captureSignalAcquisition){
			pt3D = new Point3d(x,y,z);
			this.vector = vector;
			this.tps = tps ;
			this.countDt = countDt ;
			this.captureSignalAcquisition = captureSignalAcquisition;
		}
		public void addThis(){
			addPoint(this);
		}
		public void addPoint(CaptureSeg2DAlgo.PointSeg pointSeg){
			if ( pointSeg == null ) return ;
			// The list is created on first use, so addThis on a fresh point starts a chain of one.
			if ( segs == null ) segs = new ArrayList<>();
			segs.add(pointSeg);
		}

		/**
		 * Builds a real detection: its time comes from the sample at numEchCentral, its position
		 * from the ray path at that time, and its direction is the unit vector of the path segment
		 * containing that time.
		 */
		public PointSeg(CapturePointDetection capturePointDetection, CaptureSignalAcquisition captureSignalAcquisition ){
			tps = captureSignalAcquisition.signal.getSamples().get(capturePointDetection.numEchCentral).getTime() ;
			amp = capturePointDetection.amplitude;
			pt3D = captureSignalAcquisition.rayPath3D.getPosition(tps);
			int numSegment  = captureSignalAcquisition.rayPath3D.getSegNum(tps);
			Point3d vectorTmp = new Point3d(captureSignalAcquisition.rayPath3D.endX(numSegment) - captureSignalAcquisition.rayPath3D.startX(numSegment),
					captureSignalAcquisition.rayPath3D.endY(numSegment) - captureSignalAcquisition.rayPath3D.startY(numSegment),
					captureSignalAcquisition.rayPath3D.endZ(numSegment) - captureSignalAcquisition.rayPath3D.startZ(numSegment));
			double norm1 = 1.0 / Math.sqrt(vectorTmp.getX() * vectorTmp.getX() + vectorTmp.getY() * vectorTmp.getY() + vectorTmp.getZ() * vectorTmp.getZ());
			this.vector = new Point3d(vectorTmp.getX() * norm1, vectorTmp.getY() * norm1, vectorTmp.getZ() * norm1);
			countDt = 0 ;
			this.captureSignalAcquisition = captureSignalAcquisition;
		}

	}

}
