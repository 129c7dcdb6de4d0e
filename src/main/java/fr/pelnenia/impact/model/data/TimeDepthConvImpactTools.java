/*
 * Builds simple ray paths and their times of flight for display from the emission transducer's
 * wedge, the velocities and the angles. computeRayPath uses the ModelMode to pick a path builder
 * and the time builder that reads the same layout, then interleaves their results. A path array
 * holds x, y and z for each point: three points with a wedge (probe, exit at z 0, deep point in
 * the piece) and two without. Each time is the previous time plus twice a leg's length over a
 * velocity divided by 1000, starting from departMs.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

public final class TimeDepthConvImpactTools {

	/*** Maximum de transformation*/
	private static final int MAX_VAL = 16383;
	/**
	 * Time of the first point in every array the time builders return.
	 */
	private static final double departMs = 0;

	/**
	 * Times of flight along the ray path
	 * @param model
	 * @param numTir
	 * @param currentCode : wave type in the piece
	 * @param trajet
	 */
	public static double[] computeTime(IImmutableModelImpact model, int numTir, int currentCode, double[] trajet) {

		int nbPts = 3;
		double[] temps = null;
		double departMs = TimeDepthConvImpactTools.departMs;

		Transducer trans = model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);
		Sabot sabot = trans.getSabot();
		double vSabot = model.getVitesseSabotOndeL()/1000; //Attention /1000 pour mettre la vitesses des sabots dans la bonne unité.
		double vPiece = model.getVelocityInPiece(currentCode)/1000;
		// With a wedge, trajet must hold the nine-value, three-point layout from computeTrajet;
		// only the x and z values enter the leg lengths.
		if (sabot != null) {
			nbPts = 3;
			temps = new double[nbPts];
			temps[0] = departMs;
			// Round trip in the wedge: for example, a 10 mm leg with a wedge velocity of 2700,
			// which becomes 2.7, gives 2*10/2.7 ≈ 7.41.
			temps[1] = temps[0]+2*(Math.hypot(trajet[3]-trajet[0], trajet[5]-trajet[2]) / vSabot);
			temps[2] = temps[1]+2*(Math.hypot(trajet[6]-trajet[3] , trajet[8]-trajet[5]) / vPiece);
		} else {
			// The two-point fallback reads only the first six values of trajet.
			temps = computeTimeWithoutWedge(model, numTir, currentCode, trajet);
		}
		return temps;
	}

	public static double[] computeTimeWithoutWedge(IImmutableModelImpact model, int numTir, int currentCode, double[] trajet) {
		int nbPts = 2;
		double departMs = TimeDepthConvImpactTools.departMs;
		double vPiece = model.getVelocityInPiece(currentCode)/1000;
		double[] temps =null;
		temps = new double[nbPts];
		temps[0] = departMs;
		// There is a single leg, in the piece; on the default path from computeTrajetWithoutWedge
		// its length is MAX_VAL.
		temps[1] = temps[0] + 2*(Math.hypot(trajet[3]-trajet[0], trajet[5]-trajet[2]) / vPiece);
		return temps;
	}

	public static double[] computeTrajet(IImmutableModelImpact model, int numTir) {
		int nbPts = 3;
		Transducer trans = model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);
		Sabot sabot = trans.getSabot();
		if (sabot != null) {
			nbPts = 3;
		} else {
			nbPts = 2;
		}
		// The shot angle in degrees; only the inclined-wedge branch reads it.
		double angle = model.getAngle(numTir);
		double[] trajectoires = new double[nbPts*3];
		if (sabot != null) {
			nbPts = 3;
			GeometrieSabot geom = sabot.getGeometrieSabot();
			// Any geometry that is neither a SabotIncline nor a subclass of it goes to the else
			// branch, where it is cast to SabotPlat.
			boolean isSabotIncline = SabotIncline.class.isAssignableFrom(geom.getClass());
			// The parametric piece comes from the running application, not from model, so this
			// call needs the application facade to be reachable.
			PieceParametrique pp = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
			if (isSabotIncline) {
				SabotIncline sabotIncline = (SabotIncline) geom;
				double angleSabot = sabotIncline.getAngle();
				double repere = 0;
				// Only an AVANT wedge reference shifts the start point back by the wedge's A
				// length; for any other reference the offset stays 0.
				if (trans.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) repere = sabotIncline.getA();

				double anglePiece = model.getRefractionAngle(numTir);
				// Wedge height plus the gap computed for a cylindrical piece, projected by the
				// wedge angle to place the probe above and behind the exit point; for example, Ha
				// 20 at 30 degrees gives xA 10 and zA ≈ 17.32.
				double Ha = sabotIncline.getHa() + ImpactTools.computeGapForCylinder(sabotIncline, trans, pp);
				double xA = Ha * Math.sin(Math.toRadians(angleSabot));
				double zA = Ha * Math.cos(Math.toRadians(angleSabot));
				trajectoires[0] = -xA - repere;
				trajectoires[1] = 0.;
				trajectoires[2] = -zA;
				// The exit point on the piece surface is Ha along the shot angle from the probe's
				// x, and its z is set to 0.
				trajectoires[3] = trajectoires[0]+ Ha * Math.sin(Math.toRadians(angle));
				trajectoires[4] = 0.;
				trajectoires[5] = 0.;
				// Deep point MAX_VAL along the refraction angle; for example, 45 degrees gives x
				// and z of about 11585.
				trajectoires[6] = trajectoires[1] + MAX_VAL * Math.sin(Math.toRadians( anglePiece));
				trajectoires[7] = 0.;
				trajectoires[8] = MAX_VAL * Math.cos(Math.toRadians( anglePiece));
			} else {
				//TODO traiter le sabot plat
				SabotPlat sabotPlat = (SabotPlat) geom;
				// A flat wedge gives a vertical path from the wedge height above the surface down
				// to depth MAX_VAL.
				trajectoires[0] = 0.;
				trajectoires[1] = 0.;
				trajectoires[2] = -sabotPlat.getHauteur();
				trajectoires[3] = 0.;
				trajectoires[4] = 0.;
				trajectoires[5] = 0.;
				trajectoires[6] = 0.;
				trajectoires[7] = 0.;
				trajectoires[8] = MAX_VAL;
			}
		} else {
			trajectoires = computeTrajetWithoutWedge(model, numTir);
		}
		return trajectoires;
	}

	/**
	 * Two points, from the origin straight down to depth MAX_VAL.
	 */
	public static double[] computeTrajetWithoutWedge(IImmutableModelImpact model, int numTir) {
		int nbPts = 2;
		double[] trajectoires = new double[3*nbPts];
		trajectoires[0] = 0.;
		trajectoires[1] = 0.;
		trajectoires[2] = 0.;
		trajectoires[3] = 0.;
		trajectoires[4] = 0.;
		trajectoires[5] = trajectoires[2] + MAX_VAL;
		return trajectoires;
	}

	/**
	 * This is the same vertical two-point layout, timed by computeTimeInWedge.
	 */
	public static double[] computeTrajetInWedge(IImmutableModelImpact model, int numTir) {
		int nbPts = 2;
		double[] trajectoires = new double[3*nbPts];
		trajectoires[0] = 0.;
		trajectoires[1] = 0.;
		trajectoires[2] = 0.;
		trajectoires[3] = 0.;
		trajectoires[4] = 0.;
		trajectoires[5] = trajectoires[2] + MAX_VAL;
		return trajectoires;
	}

	public static double[] computeTimeInWedge(IImmutableModelImpact model, int numTir, int typeD, double[] trajet) {
		int nbPts = 2;
		double departMs = TimeDepthConvImpactTools.departMs;
		double[] temps =null;

		Transducer trans = model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);
		Sabot sabot = trans.getSabot();
		double vSabot = model.getVitesseSabotOndeL()/1000; //Attention /1000 pour mettre la vitesses des sabots dans la bonne unité.
		double vPiece = model.getVelocityInPiece(typeD)/1000;
		// The wedge velocity is the default; the piece velocity is used only when the wedge
		// velocity is 0 and there is no wedge, so a present wedge keeps its velocity even when it
		// is 0.
		double v = vSabot;
		//si pas de sabot, on test si la vitesse des sabots se met a 0
		if (vSabot ==0 && sabot ==null) v = vPiece;
		temps = new double[nbPts];
		temps[0] = departMs;
		temps[1] = temps[0]+2*(Math.hypot(trajet[3]-trajet[0], trajet[5]-trajet[2]) / v);
		return temps;
	}

	/**
	 * Ray path to display in the current mode
	 * @param model
	 * @param numTir
	 * @param mode : the current model mode
	 * @return the ray points, each as x, y, z and time
	 */
	public static double[] computeRayPath(IImmutableModelImpact model, int numTir,ModelMode mode) {

		double[] trajectoires= null;
		double[] temps= null;

		// The wedge angle, height and velocity checks use the vertical wedge path; the shim
		// velocity, balancing and zero calibration modes use the path without a wedge; every other
		// mode uses the full path.
		switch(mode){
		case PrepVerif_VerificationSabotAngleHauteur :
		case PrepVerif_VerificationSabotVitesse :
			trajectoires=computeTrajetInWedge(model, numTir);
			temps=computeTimeInWedge(model, numTir, model.getTypeOndeAScanMm(),trajectoires );
			break;
		case PrepVerif_VerificationCaleVitesse :
		case PrepVerif_Equilibrage :
		case PrepVerif_ZeroCalibration :
			trajectoires=computeTrajetWithoutWedge(model, numTir);
			temps=computeTimeWithoutWedge(model, numTir, model.getTypeOndeAScanMm(),trajectoires );
			break;
		default :
			trajectoires=computeTrajet(model, numTir);
			temps=computeTime(model, numTir, model.getTypeOndeAScanMm(),trajectoires );
			break;
		}

		// Guards the interleave below: each point needs three coordinates and one time, for
		// example nine values with three times.
		if(trajectoires.length != 3*temps.length)
			throw new IllegalArgumentException();
		
		int nbPts = temps.length;
		// Four values per point, so a three-point path yields 12 values: x, y, z and t, repeated.
		double[] rays = new double[4*nbPts];
		
		for(int pt=0;pt<nbPts;pt++){
			rays[4*pt] = trajectoires[3*pt];
			rays[4*pt+1] = trajectoires[3*pt+1];
			rays[4*pt+2] = trajectoires[3*pt+2];
			rays[4*pt+3] = temps[pt];
		}
		
		return rays;
	}
}
