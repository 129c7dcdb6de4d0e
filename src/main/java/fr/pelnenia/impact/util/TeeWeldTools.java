package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * Static geometry helpers for a tee weld; angles are in degrees and are converted with
 * Math.toRadians before any trigonometry.
 */
public final class TeeWeldTools {

	/**
	 * Compute the right side length
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @return the right side length
	 */
	public static double getRightSideLength(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double L2 = pTeeWeld.getL2();
		double L1 = pTeeWeld.getL1();
		
		// The right side ends at the middle of the web, so only half of the slanted thickness is
		// subtracted, unlike getRightPart.
		double trueE2 = computeTrueE2(pTeeWeld, teeWeld);
		
		return L1 - L2 - trueE2 / 2.0;
	}
	
	/**
	 * Compute the right part length
	 * @param pTeeWeld 
     * @param teeWeld 
	 * @return the right part length
	 */
	public static double getRightPart(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double L2 = pTeeWeld.getL2();
		double L1 = pTeeWeld.getL1();
		
		double trueE2 = computeTrueE2(pTeeWeld, teeWeld);
		
		// With L1 = 100, L2 = 40 and a true E2 of 10, this gives 50, while getRightSideLength
		// gives 55.
		return L1 - L2 - trueE2;
	}
	
	/**
	 * Compute the left part
	 * @param pTeeWeld 
     * @param teeWeld 
	 * @return the left part lenght
	 */
	public static double getLeftPart(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		// L2 runs up to the web, so the left part is L2 itself; left, web and right add up to L1.
		return pTeeWeld.getL2();
	}
	
	/**
	 * Compute the true E2
	 * @param pTeeWeld 
     * @param teeWeld 
	 * @return the true E2
	 */
	public static double computeTrueE2(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		// Thickness E2 measured along L1 when the web leans away from the normal: e2 / cos(angle -
		// 90).
		double e2 = pTeeWeld.getE2();
		// Angle 90 gives alpha 0 and cos 1, so the true E2 equals E2; angle 120 gives 10 / cos 30°
		// ≈ 11.55.
		double alpha = pTeeWeld.getAngle() - 90;
		
		double c2 = Math.cos(Math.toRadians(alpha));
		
		// Only an exact zero cosine is guarded, returning MAX_VALUE so that lengths built from it
		// go strongly negative instead of dividing by zero.
		double x2 = c2 == 0.0 ? Double.MAX_VALUE : e2 / c2;
		
		return x2;		
	}
	
	/**
	 * Compute the true E2L1
	 * @param pTeeWeld 
     * @param teeWeld 
	 * @return the true E2L1
	 */
	public static double computeTrueE2L1(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double tE2 = computeTrueE2(pTeeWeld, teeWeld) / 2.0;
		
		double angle = pTeeWeld.getAngle();
		
		boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
		double hc1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getHc() : 0.0;
		double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0.0;
		
		BackStrip bs1 = teeWeld.getBackStrip1();
		double l1 = bs1 != null ? bs1.getL() : 0.0;
		// The chamfer offset counts only when backstrip 1 exists; with no chamfer, a1 is 0 and
		// computeTrueHc returns 0.
		double tHC2 = bs1 != null ? computeTrueHc(angle, a1, hc1) : 0.0;
		
		return tE2 + l1 + tHC2;
	}
	
	/**
	 * Compute the true E2L2
	 * @param pTeeWeld 
     * @param teeWeld 
	 * @return the true E2L2
	 */
	public static double computeTrueE2L2(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double tE2 = computeTrueE2(pTeeWeld, teeWeld) / 2.0;
		
		double angle = pTeeWeld.getAngle();
		
		boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
		double hc2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getHc() : 0.0;
		double a2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getA() : 0.0;
		
		BackStrip bs2 = teeWeld.getBackStrip2();
		double l2 = bs2 != null ? bs2.getL() : 0.0;
		// Same as computeTrueE2L1 but for side 2, and the chamfer offset is subtracted rather than
		// added.
		double tHC2 = bs2 != null ? computeTrueHc(angle, a2, hc2) : 0.0;
		
		return tE2 + l2 - tHC2;
	}
	
	/**
	 * Compute the true HC
	 * @param angle
	 * @param a
	 * @param hc
	 * @return the true HC
	 */
	public static double computeTrueHc(double angle, double a, double hc) {
		// A zero chamfer angle means no chamfer, so its height is ignored whatever hc holds.
		if(a == 0.0) {
			return 0.0;
		}
		
		// sin(180 - angle) equals sin(angle), so 90 gives the full hc and 150 gives hc / 2.
		return hc * Math.sin(Math.toRadians(180.0 - angle));
	}
	
	/**
	 * To verify is the right side and the left side are not overlap
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @return true if it is not overlap
	 */
	public static boolean verifyRightSide(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double e2l2 = computeTrueE2L2(pTeeWeld, teeWeld);
		double r = getRightSideLength(pTeeWeld, teeWeld);
		// Both bounds are strict, so a zero extent or one equal to the right side length is
		// rejected.
		return e2l2 > 0.0 && e2l2 < r;
	}
	
	/**
	 * To verify is the left side is not intersect with the backstrip
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @return true if it does not intersect
	 */
	public static boolean verifyLeftSide(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double angle = pTeeWeld.getAngle();
		
		boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
		
		double hc1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getHc() : 0.0;
		double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0.0;
		
		double trueHc1 = computeTrueHc(angle, a1, hc1);
		
		double L1 = pTeeWeld.getL1();
		double L2 = pTeeWeld.getL2();
		
		BackStrip bs1 = teeWeld.getBackStrip1();
		double l1 = bs1 != null ? bs1.getL() : 0.0;
		
		// Adds back the half true E2 that computeTrueE2L2 already holds, so the full true E2
		// counts here.
		double trueE2L2 = computeTrueE2L2(pTeeWeld, teeWeld) + computeTrueE2(pTeeWeld, teeWeld) / 2.0;
		
		// Both conditions must hold: the right part must fit past L2, and L2 must reach the
		// backstrip end less the chamfer offset.
		return L1 >= L2 + trueE2L2 && L2 >= l1 - trueHc1;
	}
	
	
	/**
	 * @param pTeeWeld
	 * @param teeWeld
	 * @return the minimum of E 
	 */
	public static double getMinE(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double a = pTeeWeld.getAngle();
		
		boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
		boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
		
		double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0;
		double a2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getA() : 0;
		
		double rootFace = computeTeeWeldRootFace(pTeeWeld, teeWeld);
		
		// Tangents of the two chamfer flanks relative to the web; the result has the opposite sign
		// of the root face divided by their sum.
		double tanA1 = Math.tan(Math.toRadians(a + a1 - 90));
		double tanA2 = Math.tan(Math.toRadians(a2 + 90 - a));
		
		// A zero sum of tangents gives an infinite or NaN result, since no guard is applied.
		return - rootFace / (tanA1 + tanA2);
	}
	
	/**
	 * @param teeWeld
	 * @return The maximum of E
	 */
	public static double getMaxE(TeeWeld teeWeld) {
		boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
		boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
		
		// A missing chamfer or backstrip contributes MAX_VALUE so it never wins the minimum; with
		// none present the result is MAX_VALUE.
		double hc1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getHc() : Double.MAX_VALUE; 
		double hc2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getHc() : Double.MAX_VALUE;
		
		BackStrip bs1 = teeWeld.getBackStrip1();
		BackStrip bs2 = teeWeld.getBackStrip2();
		double h1 = bs1 != null ? bs1.getH() : Double.MAX_VALUE;
		double h2 = bs2 != null ? bs2.getH() : Double.MAX_VALUE;
		
		return Math.min(Math.min(h1, h2), Math.min(hc1, hc2));
	}
	
	/**
	 * To compute the RootFace
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @return the value of RootFace
	 */
	public static double computeTeeWeldRootFace(PieceTeeWeld pTeeWeld, TeeWeld teeWeld) {
		double e2 = pTeeWeld.getE2();
		double a = pTeeWeld.getAngle();
		
		boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
		boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
		
		double hc1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getHc() : 0;
		double hc2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getHc() : 0;
		
		double a1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getA() : 0;
		double a2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getA() : 0;
		
		// The angle between L2 and L1
		double alpha = 180.0 - a;
		
		double sinA = Math.sin(Math.toRadians(alpha));
		double cosA = Math.cos(Math.toRadians(alpha));
		
		// Chamfer heights projected onto the normal of L1 through the same sine.
		double h1 = hc1 * sinA;
		double h2 = hc2 * sinA;
		
		double t1 = Math.tan(Math.toRadians(alpha - a1));
		double t2 = Math.tan(Math.toRadians(180.0 - (alpha + a2)));
		
		// Horizontal reach of each chamfer; a zero tangent yields MAX_VALUE so the root face
		// becomes very negative.
		double x1 = t1 == 0.0 ? Double.MAX_VALUE : Math.abs(h1 / t1 - hc1 * cosA);
		double x2 = t2 == 0.0 ? Double.MAX_VALUE :  Math.abs(h2 / t2 + hc2 * cosA);
		
		// E2 projected onto L1; at angle 90, sinA is 1 and this is E2 itself.
		double e2x = sinA == 0.0 ? Double.MAX_VALUE : e2 / sinA;
		
		double sum = x1 + x2;
		
		// Root face is the projected web thickness left after both chamfer reaches are removed.
		return e2x - sum;
	}

	/**
	 * compute the maximum offset for Left
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @param transducer
	 * @param tp
	 * @return the offset for Left
	 */
	public static double computeMaxLeftOffsetTeeWeld(PieceTeeWeld pTeeWeld, TeeWeld teeWeld, 
			Transducer transducer, TransducerPositionning tp) {
		// Without both weld descriptions no bound can be derived, so 0 is returned.
		if(pTeeWeld == null || teeWeld == null) return 0;

		double x = 0.0;
		// Only the sign of this sine is used to pick the travel direction.
		double o = Math.sin(Math.toRadians(tp.getOrientation()));
		
		double frontRef = ImpactTools.computeFrontReference(transducer);

		double offset = 0;
		double e2 = pTeeWeld.getE2();
		double a = pTeeWeld.getAngle();
		double a1 = Math.toRadians(a - 90);
		
		double h1 = getBackstrip1H(teeWeld);
		double h2 = getBackstrip2H(teeWeld);
		
		double l1 = getBackstrip1L(teeWeld);
		
		// At angle 90, a1 is 0 and cos would be 1 anyway; hE2 is then 0.
		double cosA = a1 == 0.0 ? 1.0 : Math.cos(a1);
		double hE2 = e2 / 2.0 * Math.tan(a1);
		
		switch (tp.getInspectionFace()) {
		case P_1_A:
			if (o  < 0.0) {
				x = pTeeWeld.getL1() - pTeeWeld.getL2() - e2;
			} else {
				x = -(e2 / 2.0 / Math.cos(a1) + Math.tan(a1) * h1 + l1);
			}
			break;
		case P_1_B:
			x = getRightSideLength(pTeeWeld, teeWeld);
			break;
		case P_2_A:
			// A side of 0.5 or less is treated as absent, and the front reference is used instead.
			if(pTeeWeld.getL2() <= 0.5) {
				x = frontRef;
			} else {
				x = -(h1 / cosA) - hE2;
			}
			break;
		case P_2_B:
			if((pTeeWeld.getL1() - (pTeeWeld.getL2() + pTeeWeld.getE2())) < 0.5) {
				x = pTeeWeld.getE1();
			} else {
				x = -(h2 / cosA) + hE2;
			}
			break;
		default:
			throw new UnsupportedOperationException();
		}
		
		EnumRepereSabot ers = transducer.getRepereTransducer().getRepereSabot();

		// Shifts x from the front of the shoe to the chosen reference point: one front reference
		// for EMERGENCE and two for ARRIERE, with the sign set by orientation. An enum value not
		// listed leaves offset at 0.
		switch(ers) {
		case AVANT:
			offset = x;
			break;
		case EMERGENCE:
			if(o < 0.0) {
				offset = frontRef + x;
			} else {
				offset = - frontRef + x;
			}
			break;
		case ARRIERE:
			if(o < 0.0) {
				offset = 2.0 *frontRef + x;
			} else {
				offset = - 2.0 *frontRef + x;
			}
			break;
		}
		return offset;
	}
	
	
	
	/**
	 * compute the minimum offset for Left
	 * @param pTeeWeld
	 * @param teeWeld
	 * @param transducer
	 * @param tp
	 * @return the offset for Left
	 */
	public static double computeMinLeftOffsetTeeWeld(PieceTeeWeld pTeeWeld, TeeWeld teeWeld, 
			Transducer transducer, TransducerPositionning tp){
		if(pTeeWeld == null || teeWeld == null) return 0;
		
		double frontRef = ImpactTools.computeFrontReference(transducer); 
		
		double leftSideLength = getLeftPart(pTeeWeld, teeWeld);
		
		double offset = 0.0;
		double e2 = pTeeWeld.getE2();
		double a = pTeeWeld.getAngle();
		double a1 = Math.toRadians(a - 90);
		
		double h2 = getBackstrip2H(teeWeld);
		double l2 = getBackstrip2L(teeWeld);
		
		EnumRepereSabot ers = transducer.getRepereTransducer().getRepereSabot();
		
		double x = 0;
		
		double o = Math.sin(Math.toRadians(tp.getOrientation()));
		
		switch(tp.getInspectionFace()) {
		case P_1_A:
			// Compute x
			if(o >= 0.0) {
				x = - pTeeWeld.getL2();
			} else {
				// Mirror of the side-2 position in computeMaxLeftOffsetTeeWeld, using backstrip 2
				// height and length.
				x = e2 / 2.0 / Math.cos(a1) + (l2 - Math.tan(a1) * h2);
			}
			break;
		case P_1_B:
			if(o < 0.0) {
				x = - frontRef;
			} else {
				x = - leftSideLength; 
			}
			break;
		case P_2_A:
		case P_2_B:
			// compute x
			x = - pTeeWeld.getL4();
			break;
		default:
			throw new UnsupportedOperationException("Unknown mode");
		}
		
		switch(ers) {
		case AVANT:
			offset = x;
			break;
		case EMERGENCE:
			if(o < 0.0) {
				offset = frontRef + x;
			} else {
				offset = - frontRef + x;
			}
			break;
		case ARRIERE:
			if(o < 0.0) {
				offset = 2.0 *frontRef + x;
			} else {
				offset = - 2.0 *frontRef + x;
			}
			break;
		}
		
		return offset;
	}	
	
	
	/**
	 * @param pTeeWeld
	 * @param teeWeld
	 * @param transducer
	 * @param tp
	 * @return the maximum value the transducer can go to the right
	 */
	public static double computeMaxRightOffsetTeeWeld(PieceTeeWeld pTeeWeld, TeeWeld teeWeld, 
			Transducer transducer, TransducerPositionning tp) {
		if(pTeeWeld == null || teeWeld == null) return 0;
		
		// Compute right
		double rightSideLength = getRightSideLength(pTeeWeld, teeWeld);
		
		double frontRef = ImpactTools.computeFrontReference(transducer);
		
		double offset = 0.0;
		EnumRepereSabot ers = transducer.getRepereTransducer().getRepereSabot();
		
		double o = Math.sin(Math.toRadians(tp.getOrientation()));
		
		double x = 0.0;
		
		switch(tp.getInspectionFace()) {
		case P_1_A:
			x = rightSideLength;
			break;
		case P_1_B:
			x = rightSideLength - frontRef;
			break;
		case P_2_A:
		case P_2_B:
			// Face 2 leaves x at 0, so only the shoe correction applies.
			break;
		default:
			throw new UnsupportedOperationException("Unknown mode");
		}
		
		switch(ers) {
		case AVANT:
			if(o < 0.0) {
				offset = x - frontRef;
			} else {
				offset = x;
			}
			break;
		case EMERGENCE:
			offset = x;
			break;
		case ARRIERE:
			if(o < 0.0) {
				offset = x + frontRef;
			} else {
				offset = x - frontRef;
			}
			break;
		}
		
		return offset;
	}
	
	
	
	/**
	 * @param pTeeWeld
	 * @param teeWeld
	 * @param transducer
	 * @param tp
	 * @return the minimum value the transducer can go to the right
	 */
	public static double computeMinRightOffsetTeeWeld(PieceTeeWeld pTeeWeld, TeeWeld teeWeld, 
			Transducer transducer, TransducerPositionning tp) {
		if(pTeeWeld == null || teeWeld == null) return 0;
		
		double frontRef = ImpactTools.computeFrontReference(transducer);
		double offset = 0.0;
		double e2l2 = computeTrueE2L2(pTeeWeld, teeWeld);
		double x = 0.0;
		
		EnumRepereSabot ers = transducer.getRepereTransducer().getRepereSabot();
		
		double transducerLength = ImpactTools.computeTransducerLength(transducer);
		
		double o = Math.sin(Math.toRadians(tp.getOrientation()));
		
		switch(tp.getInspectionFace()) {
		case P_1_A: 
			x = e2l2;
			break;
		case P_1_B:
			x = -pTeeWeld.getL1() - transducerLength;
			break;
		case P_2_A:
		case P_2_B:
			x = - pTeeWeld.getL4();
			break;
		default:
			throw new UnsupportedOperationException("Unknown mode");
		}
		
		// Here the sign of the orientation decides whether the transducer length is added.
		switch(ers) {
		case AVANT:
			if(o < 0.0) {
				offset = x ;
			} else {
				offset = x + transducerLength;
			}
			break;
		case EMERGENCE:
			if(o < 0.0) {
				offset = x + frontRef ;
			} else {
				offset = x + transducerLength - frontRef;
			}
			break;
		case ARRIERE:
			if(o < 0.0) {
				offset = x + transducerLength; 
			} else {
				offset = x;
			}
			break;
		}
		
		return offset;
	}
	
	
	
	/**
	 * Default offset: the left offset bound closest to zero
	 * 
	 * @param pTeeWeld
	 * @param teeWeld
	 * @param transducer
	 * @param tp
	 * @return the offset default
	 */
	public static double computeOffsetTeeWeld(PieceTeeWeld pTeeWeld, TeeWeld teeWeld, 
			Transducer transducer, TransducerPositionning tp) {
		if(pTeeWeld == null || teeWeld == null) return 0;
		
		double min = computeMinLeftOffsetTeeWeld(pTeeWeld, teeWeld, transducer, tp);
		double max = computeMaxLeftOffsetTeeWeld(pTeeWeld, teeWeld, transducer, tp);
		
		// Returns whichever left bound has the smaller magnitude; on a tie the max bound wins.
		if(Math.abs(min) < Math.abs(max)) {
			return min;
		}
		return max;
	}

	/**
	 * To compute the thickness seen from the inspection face
	 * 
	 * @param pTeeWeld
	 * @param tp
	 * @return E1 for face 1, E2 for face 2
	 */
	public static double computeThicknessTeeWeld(PieceTeeWeld pTeeWeld, TransducerPositionning tp) {
		switch(tp.getInspectionFace()) {
		case P_1_A:
		case P_1_B:
			return pTeeWeld.getE1();
		case P_2_A:
		case P_2_B:
			return pTeeWeld.getE2();
		}
		// Reached only for an inspection face not listed above.
		throw new UnsupportedOperationException();
	}

	public static double computeLengthLimits(PieceTeeWeld pTeeWeld, TransducerPositionning tp) {
		double angle = pTeeWeld.getAngle();
		switch(tp.getInspectionFace()) {
		case P_1_A:
		case P_1_B:
			return pTeeWeld.getL1();
		case P_2_A:
			if (angle != 90) {
				// Face 2 length shifted by E2 / tan(angle): minus on side A and plus on side B. A
				// right angle is skipped because the shift is zero there.
				return pTeeWeld.getL4() - pTeeWeld.getE2() / MathUtil.tanDegree(angle);
			}
			
			return pTeeWeld.getL4();
		case P_2_B:
			if (angle != 90) {
				return pTeeWeld.getL4() + (pTeeWeld.getE2() / MathUtil.tanDegree(angle));
			}
			
			return pTeeWeld.getL4();
			
		}
		throw new UnsupportedOperationException();
	}

	public static double computeWidthTeeWeld(PieceTeeWeld pTeeWeld) {
		return pTeeWeld.getL3();
	}

	/**
	 * @param teeWeld
	 * @return return the H of the backstrip 1 or 0 if there is no backstrip
	 */
	public static double getBackstrip1H(TeeWeld teeWeld) {
		BackStrip bs1 = teeWeld.getBackStrip1();
		double h1 = bs1 != null ? bs1.getH() : 0.0;
		
		return h1;
	}
	
	/**
	 * @param teeWeld
	 * @return return the H of the backstrip 2 or 0 if there is no backstrip
	 */
	public static double getBackstrip2H(TeeWeld teeWeld) {
		BackStrip bs2 = teeWeld.getBackStrip2();
		return bs2 != null ? bs2.getH() : 0;
	}
	
	/**
	 * @param teeWeld
	 * @return return the L of the backstrip 1 or 0 if there is no backstrip
	 */
	public static double getBackstrip1L(TeeWeld teeWeld) {
		BackStrip bs1 = teeWeld.getBackStrip1();
		double l1 = bs1 != null ? bs1.getL() : 0;
		
		return l1;
	}
	
	/**
	 * @param teeWeld
	 * @return return the L of the backstrip 2 or 0 if there is no backstrip
	 */
	public static double getBackstrip2L(TeeWeld teeWeld) {
		BackStrip bs2 = teeWeld.getBackStrip2();
		return bs2 != null ? bs2.getL() : 0;
	}

}
