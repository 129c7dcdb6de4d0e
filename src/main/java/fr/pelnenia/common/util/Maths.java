package fr.pelnenia.common.util;

public final class Maths {
	private static final double SEUIL = 0.0001d;

	private Maths() {
		throw new UnsupportedOperationException();
	}

	public static double adjustBetween(double value, double min, double max) {
		assert min <= max;
		// A value below min gives min and one above max gives max, e.g. (5, 0, 3) gives 3.
		return Math.min(Math.max(min, value), max);
	}

	public static double[] getRThetaPhiFromXYZ(double[] point) {
		// Indice 0 : R. Vaut 0 si le point est a l'origine
		// Indice 1 : theta.
		// Vaut 0 si le point est a l'origine
		// Indice 2 : phi.
		// Vaut 0 si le point est a l'origine ou sur l'axe Z

		double cos_theta; // theta and phi are angle expressed in radian
		double sin_theta;
		double cos_phi;
		double sin_phi;

		double r = Math.sqrt(point[0] * point[0] + point[1] * point[1] + point[2] * point[2]);
		double theta = 0.;
		double phi = 0.;

		// Points within SEUIL of the origin all give (0, 0, 0).
		if (r > SEUIL) {
			cos_theta = point[2] / r;
			sin_theta = Math.sqrt(1. - cos_theta * cos_theta);
			if (sin_theta < SEUIL) { // on est sur l'axe Z ou Z'
				phi = 0.;
				// On the Z axis theta is also returned in degrees, like the general branch below.
				theta = Math.toDegrees(Math.acos(cos_theta));
			}
			else {
				// The absolute value of x makes cos_phi never negative, so the sign of theta
				// follows the sign of x.
				cos_phi = Math.abs(point[0]) / (r * sin_theta);
				if (cos_phi < SEUIL) {
					theta = Math.atan2(point[1] / r, cos_theta);
				}
				else {
					theta = Math.atan2(point[0] / (r * cos_phi), cos_theta);
				}
				sin_phi = point[1] / (r * sin_theta);
				// The value is clamped because rounding can push it just outside [-1, 1], and asin
				// would then return NaN.
				sin_phi = Math.max(Math.min(sin_phi, 1.), -1.);
				phi = Math.asin(sin_phi);
				// reconversion en degree
				theta = Math.toDegrees(theta);
				phi = Math.toDegrees(phi);
			}
		}
		else {
			r = 0.;
			theta = 0.;
			phi = 0.;
		}
		return new double[] { r, theta, phi };
	}

	public static double[] getRYThetaFromXYZ(double[] point) {
		// Indice 0 : R. Vaut 0 si le point est sur l'axe Y
		// Indice 1 : Y
		// Indice 2 : theta.
		double r; // Distance a l'axe Y du point
		double theta; // angle entre l'axe z et la distance a l'axe Y
		// theta vaut 0 si R vaut 0.
		// theta > 0 si x>0
		// theta < 0 si x<0
		double y0 = point[1];

		r = Math.sqrt(point[0] * point[0] + point[2] * point[2]);

		if (r < SEUIL) { // on est sur l'axe Y
			theta = 0.;
		}
		else {
			// This sign rule gives theta the sign of x; the result is in degrees, between -180
			// and 180.
			if (point[0] < 0. && point[2] <= 0.) // x<0 et z<=0
				theta = -Math.toDegrees(Math.acos(point[2] / r));
			else if (point[0] < 0. && point[2] > 0.) // x<0 et z>0
				theta = -Math.toDegrees(Math.acos(point[2] / r));
			else
				theta = Math.toDegrees(Math.acos(point[2] / r));
		}
		return new double[] { r, y0, theta };
	}

	public static double[] getXYZFromRYTheta(double[] point) {
		// Indice 0 : R
		// Indice 1 : Y
		// Indice 2 : theta, en radian

		double y = point[1];
		// The angle is taken in radians, although getRYThetaFromXYZ returns degrees, so results
		// must be converted before being passed back in.
		double x = point[0] * Math.sin(point[2]);
		double z = point[0] * Math.cos(point[2]);
		return new double[] { x, y, z };
	}

	public static double[] getXYZFromRThetaPhi(double[] point) {
		// Indice 0 : R
		// Indice 1 : theta, en radian
		// Indice 2 : phi, en radian
		double x = point[0] * Math.sin(point[1]) * Math.cos(point[2]);
		double y = point[0] * Math.sin(point[1]) * Math.sin(point[2]);
		double z = point[0] * Math.cos(point[1]);
		return new double[] { x, y, z };
	}

	public static double[] getRYThetaFromRThetaPhi(double[] point) {
		// Entree : R, theta, phi
		// Sortie : R (distance a l'axe Y), Y, theta
		return Maths.getRYThetaFromXYZ(Maths.getXYZFromRThetaPhi(point));
	}

	public static double[] getRThetaPhiFromRYTheta(double[] point) {
		// Entree : R (distance a l'axe Y), Y, theta
		// Sortie : R, theta, phi
		return Maths.getRThetaPhiFromXYZ(Maths.getXYZFromRYTheta(point));
	}

	public static int getFirstPower2SupEq(int v) {
		int vPower2 = 1;
		// Returns 1 for v <= 1, e.g. 5 gives 8. For v above 2^30 the shift overflows and the loop
		// never ends.
		while (vPower2 < v) {
			vPower2 <<= 1;
		}
		return vPower2;
	}
}
