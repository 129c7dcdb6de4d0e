/*
 * Builds a wave mask from the wave type, adding the reflection and nominal path flags through the
 * model when each is requested.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.model.us.AModelUS;

public final class RayPath3DUtil {

	private RayPath3DUtil() {
	}

	public static int getOndeMask(int typeOnde, boolean avecReflexion,
			boolean trajetNominal) {
		int trajFlag = typeOnde;
		if (avecReflexion) {
			trajFlag = AModelUS.addModeReflexion(trajFlag);
		}
		if (trajetNominal) {
			trajFlag = AModelUS.addModeNominal(trajFlag);
		}

		return trajFlag;
	}
}
