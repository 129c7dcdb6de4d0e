/*
 * Depth unit named mmOnTraj. Its depth is the length travelled along the ray path, counted from
 * the vertex where the source's input segment starts.
 */
package fr.pelnenia.civavisu.us.ibst.util.units;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.util.units.algo.DepthMmOnTrajAlgo;

public class DepthMmOnTrajUnit extends ADepthUnit {

	/** Libellé de l'unité d'échelle. */
	public static final String UNIT_NAME = "mmOnTraj";

	public DepthMmOnTrajUnit(IIBSTSrc src, RayPath3D raypath3d) {
		super(
				new DepthMmOnTrajAlgo(src, raypath3d));
	}

	@Override
	public String getName() {
		return UNIT_NAME;
	}

}
