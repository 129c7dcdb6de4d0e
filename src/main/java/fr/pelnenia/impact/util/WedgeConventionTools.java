/*
 * Converts between three wedge height conventions (Ha, Hb, Hc) and three matching positions (a, b,
 * c), given an angle in degrees and a Decoupage. Conversions that involve Hc or c shift by an
 * offset built from computeEffectiveAreaLength and the private pitch and gap helpers: half the
 * effective length minus half of (pitch minus gap). Each conversion paired with its reverse method
 * is its algebraic inverse. When the converted angle compares equal to π/2, a method returns -1
 * instead of computing. For any Decoupage that is neither DecMultiLineaire nor DecMultiMatriciel,
 * the offset is 0.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;

public class WedgeConventionTools {

	/**
	 * Returns element count times pitch minus one gap, since no gap follows the last element: a
	 * linear Decoupage with 16 elements, pitch 0.6 and gap 0.1 gives 16×0.6−0.1 = 9.5. Single
	 * rectangle, single circle and any other subtype give 0.
	 */
	public static double computeEffectiveAreaLength(Decoupage decoupage) {
		double effectiveAreaLength = 0;
		if(decoupage instanceof DecMonoRectangle) {
			effectiveAreaLength = 0.0;
		}
		else if(decoupage instanceof DecMonoCirculaire) {
			effectiveAreaLength = 0.0;
		}
		else if(decoupage instanceof DecMultiLineaire) {
			DecMultiLineaire decMultiLineaire = (DecMultiLineaire) decoupage;
			effectiveAreaLength = decMultiLineaire.getNbElements() * decMultiLineaire.getPitch() - decMultiLineaire.getEspaceInter();
		}
		else if(decoupage instanceof DecMultiMatriciel) {
			DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) decoupage;
			// Only the length direction of a matrix is used: its count, pitch and gap along the
			// length.
			final int nbElem = decMultiMatriciel.getNbEltLongueur();
			final double pitch = decMultiMatriciel.getPitchLongueur();
			final double gap = decMultiMatriciel.getEspaceInterLongueur();
			effectiveAreaLength = (nbElem*pitch - gap);
		}
		return effectiveAreaLength;
	}

	/**
	 * Ha = Hb/cos(angle), with the angle in degrees: at 60°, Hb = 10 gives Ha = 20.
	 */
	public static double computeHaFromHbValue(double Hb, double angle) {
		double ha;
		final double angleRad = Math.toRadians(angle);
		// At exactly 90° cos is zero, so -1 is returned instead of dividing.
		if(Double.compare(Math.PI/2.0, angleRad) == 0) {
			// this calculation should not be done
			ha = -1;
		}
		else {
			ha = Hb / Math.cos(angleRad);
		}
		return ha;
	}

	public static double computeHaFromHcValue(double Hc, double angle, Decoupage decoupage) {
		double ha;
		// The offset with 9.5, pitch 0.6 and gap 0.1 is 4.75 − 0.25 = 4.5. When it is 0, the
		// result reduces to Hc/cos(angle).
		final double offset = computeEffectiveAreaLength(decoupage)/2.0 - getCenterElementLength(decoupage);
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			// this calculation should not be done
			ha = -1.0;
		}
		else  {
			ha = Hc/Math.cos(angleRad) + offset * Math.tan(angleRad);
		}
		return ha;
	}


	/**
	 * Reverse of computeHaFromHbValue: Ha·cos(angle).
	 */
	public static double computeHbFromHaValue(double Ha, double angle) {
		double hb;
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			hb = -1.0;
		}
		else {
			hb = Ha * Math.cos(angleRad);
		}
		return hb;
	}

	public static double computeHbFromHcValue(double Hc, double angle, Decoupage decoupage) {
		double hb;
		final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			hb = -1.0;
		}
		else {
			// Hb = Hc + offset·sin(angle): at 30° with offset 4.5, Hc = 5 gives Hb = 7.25.
			hb = Hc + offset * Math.sin(angleRad);
		}
		return hb;
	}

	public static double computeHcFromHaValue(double Ha, double angle, Decoupage decoupage) {
		double hc;
		// The single-element test comes before the angle test, so such a Decoupage gives 0 even at
		// 90°, not -1.
		if(ImpactTools.isDecoupageMonoElem(decoupage)) {
			hc = 0.0;
		} else {
			final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
			final double angleRad = Math.toRadians(angle);
			if(Double.compare(angleRad, Math.PI/2.0) == 0) {
				hc = -1.0;
			}
			else {
				// Multiplying Ha = Hc/cos + offset·tan by cos gives this, the inverse of
				// computeHaFromHcValue.
				hc = Ha * Math.cos(angleRad) - offset * Math.sin(angleRad);
			}
		}
		return hc;
	}

	public static double computeHcFromHbValue(double Hb, double angle, Decoupage decoupage) {
		double hc;
		if(ImpactTools.isDecoupageMonoElem(decoupage)) {
			hc = 0.0;
		} else {
			final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
			final double angleRad = Math.toRadians(angle);
			if(Double.compare(angleRad, Math.PI/2.0) == 0) {
				hc = -1.0;
			}
			else{
				// Inverse of computeHbFromHcValue: with offset 4.5 at 30°, Hb = 7.25 gives back Hc
				// = 5.
				hc = Hb - offset * Math.sin(angleRad);
			}
		}
		return hc;
	}

	public static double computeAFromBValue(double Hb, double b, double angle) {
		double a;
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			a = -1;
		}
		else {
			// Inverse of computeBFromAValue, because Ha·sin equals Hb·tan when Ha = Hb/cos.
			a = b - Hb * Math.tan(angleRad);
		}
		return a;
	}
	public static double computeAFromCValue(double Hc, double c, double angle, Decoupage decoupage) {
		double a;
		final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			// this calculation should not be done
			a = -1.0;
		}
		else {
			// Inverse of computeCFromAValue: substituting Ha = Hc/cos + offset·tan there, the
			// offset·sin²/cos and offset·cos terms add up to offset/cos.
			a = c - offset/Math.cos(angleRad) - Hc * Math.tan(angleRad);
		}
		return a;
	}

	public static double computeBFromAValue(double Ha, double a, double angle) {
		double b;
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			b = -1.0;
		}
		else {
			b = a + Ha * Math.sin(angleRad);
		}
		return b;
	}

	public static double computeBFromCValue(double Hc, double c, double angle, Decoupage decoupage) {
		double b;
		final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
		final double angleRad = Math.toRadians(angle);
		if(Double.compare(angleRad, Math.PI/2.0) == 0) {
			// this calculation should not be done
			b = -1.0;
		}
		else {
			// Removes the offset·cos shift that computeCFromBValue adds.
			b = c - offset * Math.cos(angleRad);
		}
		return b;
	}

	public static double computeCFromAValue(double Ha, double a, double angle, Decoupage decoupage) {
		double c;
		if(ImpactTools.isDecoupageMonoElem(decoupage)) {
			c = 0.0;
		} else {
			final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
			final double angleRad = Math.toRadians(angle);
			if(Double.compare(angleRad, Math.PI/2.0) == 0) {
				c = -1;
			}
			else {
				// Shifts a by the projected height Ha·sin and by the projected offset offset·cos.
				c = a + Ha * Math.sin(angleRad) + offset * Math.cos(angleRad);
			}
		}
		return c;
	}

	/**
	 * Half of pitch minus gap: pitch 0.6 and gap 0.1 give 0.25; 0 for any subtype other than the
	 * two multi-element ones.
	 */
	private static double getCenterElementLength(Decoupage decoupage) {
		return (getPitch(decoupage)-getGap(decoupage))/2.0;
	}

	/**
	 * Like getGap, reads the matrix length-direction value and returns 0 for other subtypes.
	 */
	private static double getPitch(Decoupage decoupage) {
		double pitch = 0.0;
		if(decoupage instanceof DecMultiLineaire) {
			pitch = ((DecMultiLineaire)decoupage).getPitch();
		}
		else if(decoupage instanceof DecMultiMatriciel){
			pitch = ((DecMultiMatriciel)decoupage).getPitchLongueur();
		}
		return pitch;
	}

	private static double getGap(Decoupage decoupage) {
		double gap = 0.0;
		if(decoupage instanceof DecMultiLineaire) {
			gap = ((DecMultiLineaire)decoupage).getEspaceInter();
		}
		else if(decoupage instanceof DecMultiMatriciel){
			gap = ((DecMultiMatriciel)decoupage).getEspaceInterLongueur();
		}
		return gap;
	}

	public static double computeCFromBValue(double Hb, double b, double angle, Decoupage decoupage) {
		double c;
		if(ImpactTools.isDecoupageMonoElem(decoupage)) {
			c = 0.0;
		} else {
			final double offset = computeEffectiveAreaLength(decoupage) / 2.0 - getCenterElementLength(decoupage);
			final double angleRad = Math.toRadians(angle);
			if(Double.compare(angleRad, Math.PI/2.0) == 0) {
				c = -1.0;
			}
			else {
				c = b + offset * Math.cos(angleRad);
			}
		}
		return c;
	}
}
