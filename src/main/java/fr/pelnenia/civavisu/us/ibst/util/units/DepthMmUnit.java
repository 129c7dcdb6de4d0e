/*
 * Depth unit named after the shared millimetre unit. Its depth is either a z offset or a distance
 * from the cylinder axis, depending on the source geometry, and it cannot convert depth back to
 * time.
 */
package fr.pelnenia.civavisu.us.ibst.util.units;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.util.units.algo.DepthMmAlgo;
import fr.pelnenia.common.util.units.MmUnit;

public class DepthMmUnit extends ADepthUnit {

	/** Libellé de l'unité d'échelle. */
	public static final String UNIT_NAME = MmUnit.getInstance().getName();

	public DepthMmUnit(IIBSTSrc src, RayPath3D raypath3d, double depthRef) {
		super(
				new DepthMmAlgo(src, raypath3d, depthRef));
	}

	@Override
	public String getName() {
		return UNIT_NAME;
	}

}
