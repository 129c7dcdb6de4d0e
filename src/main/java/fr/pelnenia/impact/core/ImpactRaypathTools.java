/*
 * Converts ultrasonic ray paths between flat (x, y, z, t) arrays and RayPath3D objects, which keep
 * three coordinates per point in one array and one time per point in another, and measures them.
 * The measurement methods sample the position reached at a time of flight and turn it into depth,
 * sound path, or horizontal or longitudinal distance. The frame-change methods clone the
 * coordinate array, then move it between transducer, specimen and cylinder-centred frames. The
 * depth-unit builders choose a TOFD, cylindrical or Cartesian unit from the calibration, wave type
 * and geometry, and the true-depth path then folds depths beyond the specimen thickness back
 * inside it.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.CartesianDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.CylinderDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.TofdDepthMilimeterUnit;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.Arrays;

public final class ImpactRaypathTools {

	/* Function converting the trajectory array trajet into a RayPath3D object */
	public static RayPath3D convertTrajetToRayPath3D(double[] trajet){
		if (trajet != null) {
			// Integer division drops a trailing group shorter than four values: a length of 10
			// gives 2 points, and the last two values are ignored.
			int nbPts = trajet.length/4;
			double[] trajectoires = new double[nbPts*3];
			double[] tps = new double[nbPts];
			for (int pt = 0;  pt< nbPts ; pt++) {
				trajectoires[3*pt]   = trajet[4*pt];
				trajectoires[3*pt+1] = trajet[4*pt+1];
				trajectoires[3*pt+2] = trajet[4*pt+2];
				tps[pt]              = trajet[4*pt+3];
			}
			return new RayPath3D(trajectoires, tps);
		} else {
			// A null array yields an empty path rather than null.
			return new RayPath3D(new double[0], new double[0]);
		}
	}

	/* Function creating new RayPath3D where the time array is computed by substracting the new origin */
	public static RayPath3D createSynchronizedRaypath(RayPath3D raypath, int input){
		double []tps= new double[raypath.tps.length];
		// Every time is shifted by the same reference, so the input segment's start becomes zero:
		// a reference of 5 turns {0, 5, 9} into {-5, 0, 4}.
		double refTime = raypath.startTime(input);
		for (int i : MathUtil.count(raypath.tps.length))
			tps[i]=raypath.tps[i]-refTime;
		return new RayPath3D(raypath.trajectoires,tps);
	}

	/* Function computing the time shift for pieces not having an incidence angle*/
	public static double[] computeTimeWithoutWedge(double vPiece, int idTir, double[] trajet){
		/* Time shift */
		double [] temps=null;
		int nbPts  = 2;
		temps=new double[nbPts];
		temps[0]=0;
		// Reads trajet as three values per point, with no time, and uses only x and z of the first
		// two points; the time is twice the straight distance over the speed. For example, points
		// (0, _, 0) and (30, _, 40) at speed 5 give 2*50/5 = 20.
		temps[1]=temps[0]+2*(Math.hypot(trajet[3]-trajet[0],trajet[5]-trajet[2])/vPiece);
		return temps;
	}

	/* Function computing the reference frame's coordinates*/
	public static double[] computeRepere(Geometrie geometrie, WeldSTS weld, FTP ftp){
		double offset = ftp.getOffsetX();
		double[] repere = { 0.0, 0.0, 0.0 };
		Transformation3D transform = Transformation3D.identity();
		if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
			// Cas du cylindre orienté ACROSS : rotation autour de l'axe Y
			double radius = ((CylindreExterne) geometrie).getRayonExterne();
			// The offset is taken as an arc length on the outer surface, so theta is in radians:
			// an offset of 31.4 on a radius of 100 rotates by 0.314.
			double theta = offset / radius;
			transform = transform.mult(Transformation3D.rotation(new Point3D(0.0, 0.0, radius), Vecteur3D.VY, theta));
		} else {
			// Autres cas : translation selon X
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(offset, 0.0, 0.0)));
		}
		// Moves the single origin point held in repere in place (length 3 gives one point), so the
		// result is the transformed origin.
		transform.applyOnPoints(repere, 0, repere.length/3, 3);

		return repere;
	}



	/**
	 * Converts a {@link RayPath3D} object into a trajectory array (x, y, z, t per point).
	 */
	public static double[] convertRayPath3DtoTrajet(RayPath3D raypath3D) {
		if (raypath3D != null) {
			// Assumes tps holds at least one time per coordinate triple; each point becomes x, y,
			// z followed by its time.
			int nbPts = raypath3D.trajectoires.length / 3;
			double[] trajet = new double[4 * nbPts];
			for (int pt = 0; pt < nbPts; pt++) {
				trajet[4 * pt] = raypath3D.trajectoires[3 * pt];
				trajet[4 * pt + 1] = raypath3D.trajectoires[3 * pt + 1];
				trajet[4 * pt + 2] = raypath3D.trajectoires[3 * pt + 2];
				trajet[4 * pt + 3] = raypath3D.tps[pt];
			}
			return trajet;
		} else {
			return new double[0];
		}
	}

	/* Function computing the depth of defects*/
	public static double computeDepth(RayPath3D trajet3D,double r,double tof, boolean changeRepere)
	{
		double value=0.;
		// A positive r selects the cylinder formula; zero or a negative r falls through to the
		// plane case, where depth is simply z.
		if (r>0) //cylindrical case
		{
			if(changeRepere)//changement du repère pour que le repère aie son origine au centre du cylindre
			{
				// Cloning keeps the caller's path unchanged while the origin is moved onto the
				// cylinder axis.
				double[]trajet=trajet3D.trajectoires.clone();
				Transformation3D trans= Transformation3D.translation(new Vecteur3D(0.,0.,-r));
				int nPoints = trajet.length / 3;
				trans.applyOnPoints(trajet, 0, nPoints, 3);
				trajet3D= new RayPath3D(trajet,trajet3D.tps);
			}
			Point3d pos = trajet3D.getPosition(tof);
			// Depth is the radius minus the point's distance from the axis in the x-z plane. With
			// r = 100 and changeRepere, a point at z = 20 moves to z = -80, and the depth is 100 -
			// 80 = 20; a point at z = 0 lies on the surface and gives 0.
			value=r-Math.hypot(pos.getX(), pos.getZ());
		}

		else{
			Point3d pos = trajet3D.getPosition(tof);
			value=pos.getZ();
		}
		return value;
	}


	/**
	 * Retrieves defect depth from a trajectory array.
	 * @param trajet trajectory array (x, y, z, t per point)
	 * @param r external radius of the cylinder external surface (not positive for a plane)
	 * @param tof time of flight
	 * @param changeRepere whether to move the origin to the cylinder center
	 * @return the depth of defects
	 */
	public static double computeDepth(double[] trajet,double r,
			double tof, boolean changeRepere)
	{
		RayPath3D rayPath3D=convertTrajetToRayPath3D(trajet);
		return computeDepth(rayPath3D, r,tof,changeRepere);
	}



	/* Function computing the sound path length*/
	public static double computeSoundpath(RayPath3D raypath,double tof)
	{
		// Sums straight-line lengths between positions sampled at successive times, stopping at
		// tof. With times {0, 10, 20, 30} and tof 25, it starts at 10 and adds |p10 to p20| plus
		// |p20 to p25|. An empty or null time array, or a tof before the start, gives 0.
		double []time=raypath.tps;
		double value=0.0;
		if(time!=null && time.length!=0)
		{
			//On saute la premiere sequence s'il y en a plus de deux
			int i=0;
			// With more than two times, the first leg is skipped, so measuring starts at the
			// second time.
			if(time.length>2) i=1;

			boolean trouve=false;
			double t=time[i];
			if(tof<t) return value;
			Point3d prevPoint=raypath.getPosition(t);
			// The first pass adds zero, since t still equals the start time; trouve ends the loop
			// once tof falls inside a leg.
			for(;i<time.length && !trouve;i++){
				if(tof>time[i])
					t=time[i];
				else{
					t=tof;
					trouve=true;
				}
				Point3d currentPoint=raypath.getPosition(t);
				value+=currentPoint.distance(prevPoint);
				prevPoint=currentPoint;
			}
		}
		return value;
	}


	/**
	 * Retrieves defect soundpath at given time of flight.
	 * @param trajet trajectory array (x, y, z, t per point)
	 * @param tof time of flight
	 * @return the soundpath of a defect.
	 */
	public static double computeSoundpath(double[] trajet,
			double tof)
	{
		RayPath3D rayPath3D=convertTrajetToRayPath3D(trajet);
		return computeSoundpath(rayPath3D,tof);
	}

	/* Function computing the horizontal meat-distance*/
	public static double computeDeltaRaypath(RayPath3D trajet3D,double tof,
			TransducerPositionning transducerPositionning){
		double value=0.;
		// Measures how far the point reached at tof lies from the point at time 0. Faces P_2_A and
		// P_2_B measure along Z, all other faces along X, and a missing position gives 0.
		Point3d origin = trajet3D.getPosition(0.);
		Point3d pos = trajet3D.getPosition(tof);
		if(pos!=null && origin!=null){
			if(transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_A
					|| transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_B)
				value=pos.getZ()-origin.getZ();
			else
				value=pos.getX() -origin.getX();
		}
		return value;
	}

	/* Function computing the horizontal distance*/
	public static double computeDeltaDistance(RayPath3D trajet3D,double tof,
			TransducerPositionning transducerPositionning){
		// Projects the delta with the sine of the orientation in degrees: 90 keeps the full delta,
		// and 30 keeps half.
		return computeDeltaRaypath(trajet3D,tof,transducerPositionning)*Math.sin(Math.toRadians(transducerPositionning.getOrientation()));
	}

	/* Function computing the longitudinal meat-distance*/
	public static double computeEchoRaypath(Impact impact, RayPath3D trajet3D,double tof,
			TransducerPositionning transducerPositionning) {
		// Unlike computeDeltaRaypath, this returns the absolute coordinate at tof, without
		// subtracting the start point.
		double value=0.;
		Point3d pos = trajet3D.getPosition(tof);
		if(pos!=null){
			if(transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_A
					|| transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_B)
				value+=pos.getZ();
			else
				value+=pos.getX();
		}
		return value;
	}

	/* Function computing the longitudinal distance*/
	public static double computeEchoDistance(Impact impact, RayPath3D raypath,double tof,
			TransducerPositionning transducerPositionning) {
		// Starts from the transducer offset, then adds the coordinate: an offset of 50 and x = 12
		// give 62.
		double value=transducerPositionning.getOffset();
		Point3d pos = raypath.getPosition(tof);
		if(pos!=null){
			if(transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_A
					|| transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_B)
				value+=pos.getZ();
			else
				value+=pos.getX();
		}
		return value;
	}

	/* Function computing the longitudinal distance*/
	public static double computeEchoDistance(Impact impact, RayPath3D raypath,double tof,
			TransducerPositionning transducerPositionning, Repere3D repere3dControle) {
		// The path is first re-expressed in the control frame, on a copy; no transducer offset is
		// added in this overload.
		double[]trajectoires=raypath.trajectoires.clone();
		Transformation3D.repere(repere3dControle).applyOnPoints(trajectoires, 0, trajectoires.length/3, 3);
		raypath = new RayPath3D(trajectoires,raypath.tps);

		double value=0.;
		Point3d pos = raypath.getPosition(tof);
		if(pos!=null){
			if(transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_A
					|| transducerPositionning.getInspectionFace() == EnumInspectionFace.P_2_B)
				value+=pos.getZ();
			else
				if(ImpactTools.isCylinderWeldCircular(impact))
				{
					// On faces other than P_2_*, circular cylinder welds measure along Y instead
					// of X.
					value+=pos.getY();
				}else{
					value+=pos.getX();
				}
		}
		return value;
	}

	public static RayPath3D convertToSpecimenRaypath(Impact impact, PieceParametrique piece, Transducer transducer, TransducerPositionning transducerPositionning, RayPath3D raypath){
		EnumOrientation orientation=impact.getCalibration().getRafales().getOrientation();
		// The frame is built from the transducer positioning and the salvo orientation. The
		// geometry comes from the prepVerif piece, not from the piece argument.
		Repere3D rep=ImpactReferenceTools.computeTransducerPositionningReference(piece, transducer, transducerPositionning, orientation);
		Geometrie geo = ((PieceParametrique)impact.getPrepVerif().getPiece()).getGeometrie();
		boolean isCylindric = ImpactTools.isCylindric(geo);
		boolean isTeeWeld = ImpactTools.isTeeWeld(impact);
		boolean isMainNozzle = ImpactTools.isNozzleMainCylinder(geo);
		boolean isSecondNozzle = ImpactTools.isNozzleSecondCylinder(geo);
		// Tee welds and any geometry that is neither a nozzle nor cylindric are returned
		// unchanged. The nozzle checks come first, so they take the inverse transform even if the
		// geometry also counts as cylindric.
		if(isTeeWeld)
		{
			return raypath;
		}
		if(isMainNozzle){
			return convertRaypath(raypath, rep, true);
		}else if(isSecondNozzle){
			return convertRaypath(raypath, rep, true);
		}else if(isCylindric)
		{
			return convertRaypath(raypath, rep, false);
		}
		return raypath;
	}


	public static RayPath3D convertRaypath(RayPath3D raypath, Repere3D rep, boolean invert){
		// Both arrays are cloned, so the returned path shares no array with the input. invert
		// chooses the inverse frame transform over the direct one.
		double[] trajectories=raypath.trajectoires.clone();
		double[] times=raypath.tps.clone();
		if(invert){
			Transformation3D.repereInv(rep).applyOnPoints(trajectories, 0, trajectories.length/3, 3);
		}else{
			Transformation3D.repere(rep).applyOnPoints(trajectories, 0, trajectories.length/3, 3);
		}
		return new RayPath3D(trajectories,times);
	}


	/**
	 * Function transform the raypath from the sample repere to the specimen repere
	 * @param piece
	 * @param raypath
	 * @param repere
	 * @param inputSegment
	 * @param isLocal
	 * @param isPrepVerifMode
	 * @return the corrected sound path
	 */
	public static RayPath3D getSpecimen(PieceParametrique piece, RayPath3D raypath, Repere3D repere, int inputSegment, boolean isLocal, boolean isPrepVerifMode){
		double alpha=0.;
		double depthRef=0.;

		PieceParametrique pieceSimple=piece.deepClone();
		//En mode prepVerif, la copie de la pièce reçoit une géométrie simple (parallélépipède)
		if (isPrepVerifMode){
			Parallelepipede parallelepipedeSimple = new Parallelepipede();
			pieceSimple.setGeometrie(parallelepipedeSimple);
		}

		// depthRef and alpha stay 0 unless the geometry is cylindric or a nozzle, and then only
		// the first transform is applied.
		boolean isNozzle = ImpactTools.isNozzle(piece.getGeometrie());
		boolean isCylindric = ImpactTools.isCylindric(piece.getGeometrie());
		double[]trajet=raypath.trajectoires.clone();
		if(isCylindric){
			depthRef=((CylindreExterne)piece.getGeometrie()).getRayonExterne();
			// The circular-weld test reads the impact from the global context, not from any
			// argument.
			if (ImpactTools.isCylinderWeldCircular (DefaultContext.getGlobalContext().getImpactNode().getValue()) )
				alpha=0.5*Math.PI;
			else
				alpha=0.;
		} else if(isNozzle){
			depthRef=((Nozzle)(piece.getGeometrie())).getFirstCylinder().getRayonExterne();
			double x= raypath.startX(inputSegment);
			double y= raypath.startY(inputSegment);
			// alpha comes from the angle of the input segment's start point. With x = y both
			// branches give pi/4; with x = 0 and y > 0, y/x is infinite and atan returns pi/2.
			if(isLocal)
				alpha=0.5*Math.PI-Math.atan(y/x);
			else
				alpha=Math.atan(y/x);
		}
		Transformation3D trans=Transformation3D.identity();
		// Step one maps the clone out of the given frame using the inverse transform.
		trans=trans.mult(Transformation3D.repereInv(repere));
		int nPoints = trajet.length / 3;
		trans.applyOnPoints(trajet, 0, nPoints, 3);
		raypath= new RayPath3D(trajet,raypath.tps);
		if(isNozzle|| isCylindric){
			trans=Transformation3D.identity();
			// Step two re-expresses the already moved coordinates in a frame lowered by depthRef
			// along Z and turned by alpha about Z. Both steps act on the same array, so their
			// effects add up.
			repere=Repere3D.ABSOLU.transformer(Transformation3D.translation(Vecteur3D.VZ.mult(-depthRef))).transformer(Transformation3D.rotation(Direction3D.DZ,alpha));
			trans=trans.mult(Transformation3D.repere(repere));
			trans.applyOnPoints(trajet, 0, nPoints, 3);
			raypath= new RayPath3D(trajet,raypath.tps);
		}

		return raypath;
	}


	public static IUnit getUnitTofdDepth(PieceParametrique piece, Rafale rafale, double pcs){
		IUnit unitDepth=null;
		// Only a calibrated TOFD conversion calibration is accepted; an uncalibrated or different
		// calibration throws UnsupportedOperationException.
		if(rafale.getCalibTirs() instanceof CalibrationTofdConv){
			CalibrationTofdConv tofd = (CalibrationTofdConv) rafale.getCalibTirs();
			if(tofd.isCalibrated()){
				double td=tofd.getComputedTD();
				EnumTypeOnde waveType=ImpactTools.getTypeOnde(rafale.getTransducerEmission());
				double specimenSpeed;
				// The speed follows the emitting transducer's wave type: longitudinal or
				// transverse material speed. Any other type throws.
				switch (waveType){
				case ONDE_L:
					specimenSpeed=piece.getMateriau().getVitesseOndeL();
					break;
				case ONDE_T:
					specimenSpeed=piece.getMateriau().getVitesseOndeT();
					break;
				default:
					throw new UnsupportedOperationException();
				}
				unitDepth=new TofdDepthMilimeterUnit(td, pcs, specimenSpeed);
			}
			else throw new UnsupportedOperationException();
		}
		else throw new UnsupportedOperationException();
		return unitDepth;
	}

	public static IUnit getUnitTrueDepth(PieceParametrique piece, RayPath3D raypath, int inputSegment, boolean relecture, boolean isPrepVerifMode, boolean isMono){
		IUnit unitDepth=null;
		// The cylindrical unit applies only to ALONG cylinders outside prepVerif mode; every other
		// case, ACROSS cylinders included, uses the Cartesian unit.
		if((piece.getGeometrie() instanceof CylindreExterne) && ((CylindreExterne) piece.getGeometrie()).getOrientation() == EnumOrientation.ALONG && !isPrepVerifMode){
			double radius = ((CylindreExterne) piece.getGeometrie()).getRayonExterne();
			unitDepth=new CylinderDepthMilimeterUnit(raypath, radius);
		}else{
			unitDepth=new CartesianDepthMilimeterUnit(raypath);
		}
		return unitDepth;
	}

	private static Geometrie getGeometrie(Impact impact, boolean relecture){
		Geometrie g;
		// In review mode, reads the analysis specimen. Any exception along that chain, such as a
		// failed cast, falls back to the prepVerif piece.
		try{
			if(relecture){
				g=((PieceParametrique)impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftSpecimen().getPiece()).getGeometrie();
			}else{
				g=((PieceParametrique)impact.getPrepVerif().getPiece()).getGeometrie();
			}
		}catch(Exception e){
			g=((PieceParametrique)impact.getPrepVerif().getPiece()).getGeometrie();
		}
		return g;
	}

	/**
	 * Function correcting the depth in case of multiple echoes
	 * @param impact
	 * @param transducer
	 * @param depth
	 * @param relecture
	 */
	public static double getCorrectedDepth(Impact impact, Transducer transducer, double depth, boolean relecture){
		TransducerPositionning transducerPositionning=ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);
		Geometrie geo=getGeometrie(impact, relecture);
		double thickness=ImpactTools.getSpecimenThickness(geo, transducerPositionning.getInspectionFace());
		// Counts full thickness crossings by truncation. With thickness 20, depth 45 gives n = 2
		// and returns 5 after subtracting; depth 30 gives n = 1 and is mirrored to 2*20-30 = 10;
		// depth 15 gives n = 0 and is returned as is, as is any negative depth.
		int nRebonds=(int)(depth/thickness);
		if(nRebonds>0){
			if(nRebonds%2==0)
				return (depth-nRebonds*thickness);
			else
				return (nRebonds+1)*thickness-depth;
		}else{
			return depth;
		}
	}

	/**
	 * Function synchronized the raypaths of all the segments to the one at the position inputIndex
	 * @param raypath
	 * @param inputIndex
	 * @return Synchronized raypath
	 */
	public static double[] synchronizeRaypath(double[] raypath, int inputIndex){
		// Works in place on the caller's array and returns it. The reference time is read before
		// the loop, because the loop sets that entry to zero.
		double synchroTime=raypath[4*inputIndex+3];
		for (int segmentIndex=0; segmentIndex< raypath.length/4; segmentIndex++){
			raypath[4*segmentIndex+3]-=synchroTime;
		}
		return raypath;
	}

	public static RayPath3D getRayPathforSynchronizedGate(RayPath3D raypath, int numSegment)
	{
		// Copies both arrays first so the caller's path keeps its times, then makes
		// tps[numSegment] zero.
		raypath = new RayPath3D(Arrays.copyOf(raypath.trajectoires, raypath.trajectoires.length), Arrays.copyOf(raypath.tps, raypath.tps.length));
		double deltaTime = raypath.tps[numSegment];
		for (int i : MathUtil.count(raypath.tps.length)){
			raypath.tps[i]-=deltaTime;
		}
		return raypath;
	}

	//Unit with not corrected remnant echoes
	public static double getIndicatorUncorrectedDepth(Impact impact, Rafale rafale, double tof, int inputSegment, RayPath3D raypath, int salvoId, int gateId, boolean relectureMode){

		// The piece always comes from prepVerif here, and no thickness folding is applied, so the
		// sign of the depth is kept.
		PieceParametrique pp=(PieceParametrique)impact.getPrepVerif().getPiece();

		if(ImpactTools.isTOFDMode(rafale)){
			//Mode B
			if(relectureMode){
				// In review mode, TOFD depth needs an analysis calibration and the TofdTools
				// stored for this salvo and gate. Without them the result is NaN.
				if(ImpactTools.isCalibratedAnalysisTOFD(impact, rafale, salvoId, gateId)){
					double speed=0;
					switch (ImpactTools.getTypeOnde(rafale)) {
					case ONDE_L:
						speed=pp.getMateriau().getVitesseOndeL();
						break;
					case ONDE_T:
						speed=pp.getMateriau().getVitesseOndeT();
						break;
					default:
						throw new RuntimeException();
					}
					TofdTools tool=ImpactTools.findTofdTools(impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap(),
							salvoId, gateId, TofdTools.class);
					if(tool!=null){
						double td=tool.getCalibration().getTd();
						double pcs=tool.getCalibration().getPcs();
						TofdDepthMilimeterUnit unit= new TofdDepthMilimeterUnit(td, pcs, speed);
						return unit.getDisplayed(tof);
					}
					else if(tool== null){
						return Double.NaN;
					}
				}else{
					//in display value when marker IsUncorrected not true
					return Double.NaN;
				}
			}else{
				//Mode prepVerif
				if(ImpactTools.isCalibratedTOFD(rafale)){
					// In prepVerif mode, pcs comes from the emitter's positioning.
					// getUnitTofdDepth can still throw if the calibration is not a calibrated TOFD
					// conversion.
					double pcs=ImpactTools.findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission()).getPcs();
					IUnit unitDepth=getUnitTofdDepth(pp, rafale, pcs);
					return unitDepth.getDisplayed(tof);
				}
			}
			//in display value when the soft is not calibrated
			return Double.NaN;
		}
		else{//Mode B transit(TT) and pulse echo mode
			// Pulse-echo and through-transmission use the true-depth unit on the prepVerif piece.
			IUnit unitDepth=getUnitTrueDepth(pp, raypath, inputSegment, true, false, ImpactTools.isMono(rafale));
			return unitDepth.getDisplayed(tof);
		}
	}

	//Unit with remnant echoes correction
	public static double getIndicatorTrueDepth(Impact impact, Rafale rafale, double tof, int inputSegment, RayPath3D raypath, int salvoId, int gateId, boolean relecture){
		PieceParametrique pp=null;
		//Try / catch: falls back to the prepVerif piece when the analysis piece cannot be retrieved
		try{
			if(relecture){
				// In review mode, reads the analysis specimen piece; a null result or any
				// exception falls back to the prepVerif piece.
				pp=(PieceParametrique)impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftSpecimen().getPiece();
			}
			if (pp==null){
				pp=(PieceParametrique)impact.getPrepVerif().getPiece();
			}
		}catch (Exception e){
			pp=(PieceParametrique)impact.getPrepVerif().getPiece();
		}

		if(ImpactTools.isTOFDMode(rafale)){
			//Mode B
			if(ImpactTools.isCalibratedAnalysisTOFD(impact, rafale, salvoId, gateId)){
				double speed=0;
				switch (ImpactTools.getTypeOnde(rafale)) {
				case ONDE_L:
					speed=pp.getMateriau().getVitesseOndeL();
					break;
				case ONDE_T:
					speed=pp.getMateriau().getVitesseOndeT();
					break;
				default:
					throw new RuntimeException();
				}
				TofdTools tool=ImpactTools.findTofdTools(impact.getApplication().getFamilleApp().getLayoutAcquisition().getTofdToolsMap(),
						salvoId, gateId, TofdTools.class);
				if(tool!=null){
					double td=tool.getCalibration().getTd();
					double pcs=tool.getCalibration().getPcs();
					TofdDepthMilimeterUnit unit= new TofdDepthMilimeterUnit(td, pcs, speed);
					return unit.getDisplayed(tof);
				}
				else if(tool== null){
					return Double.NaN;
				}
			}
			//Mode prepverif
			else if(ImpactTools.isCalibratedTOFD(rafale)){
				double pcs=ImpactTools.findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission()).getPcs();
				IUnit unitDepth=getUnitTofdDepth(pp, rafale, pcs);
				return unitDepth.getDisplayed(tof);
			}
			return Double.NaN;

		}else{
			//Mode B transit(TT) and pulse echo mode
			IUnit unitDepth=getUnitTrueDepth(pp, raypath, inputSegment, true, false, ImpactTools.isMono(rafale));
			// The absolute value is taken before folding, so negative depths are also folded back
			// into the thickness. getCorrectedDepth then resolves its own geometry, with its own
			// review fallback.
			double depth=Math.abs(unitDepth.getDisplayed(tof));
			return getCorrectedDepth(impact, rafale.getTransducerEmission(), depth,relecture);
		}
	}

}
