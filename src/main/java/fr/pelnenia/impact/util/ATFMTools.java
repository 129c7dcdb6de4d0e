package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;

public class ATFMTools {

	/**
	 * Get TOF image resolution: number of pixel for X and Z according the side
	 * ratio of the image
	 * 
	 * @param width          : Image's width
	 * @param depth          : Image's depth
	 * @param tofCount       : authorized number of acquisitions in ATFM process
	 * @param distributionXZ : weighting applied to the depth when computing the
	 *                       side ratio
	 * @return tofCountXZ : number of pixel in X and Z axis
	 */
	public static int[] getTOFCount(double width, double depth, int tofCount, double distributionXZ) {
		// Example: width 20, depth 40, weight 1 and tofCount 1000 give ratio 0.5, so Z = (int)
		// sqrt(2000) = 44 and X = 1000 / 44 = 22.
		double aspectRatio = width / (depth * distributionXZ);

		int tofCountX;
		int tofCountZ;

		if (aspectRatio < 1) {
			tofCountZ = (int) Math.sqrt(tofCount / aspectRatio);
			// Capping at 128 pushes the remainder onto the other axis. A root of zero makes the
			// integer division below throw ArithmeticException.
			tofCountZ = Math.min(tofCountZ, 128);
			tofCountX = tofCount / tofCountZ;
		} else {
			tofCountX = (int) Math.sqrt(tofCount * aspectRatio);
			tofCountX = Math.min(tofCountX, 128);
			tofCountZ = tofCount / tofCountX;
		}

		return new int[] { tofCountX, tofCountZ };

	}

	public static double[] getStep(double width, double depth, int tofCountX, int tofCountZ) {
		// Both ends count as pixels, so 22 pixels over width 21 give a step of 1.0.
		return new double[] { width / (tofCountX - 1), depth / (tofCountZ - 1) };
	}

	public static double getWaterHeight(Transducer transducer) {
		
		if ( transducer.getSabot().getGeometrieSabot() instanceof SabotPlat ) {
			return ((SabotPlat) transducer.getSabot().getGeometrieSabot()).getHauteur();
		} else if ( transducer.getSabot().getGeometrieSabot() instanceof SabotIncline ) {
			return ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getHb();
		}
		throw new UnsupportedOperationException();
	}
	
}
