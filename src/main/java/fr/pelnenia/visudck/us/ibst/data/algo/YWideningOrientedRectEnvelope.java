/*
 * Widens the oriented rectangle along Y only: both Y bounds from the superclass are multiplied by
 * getFactor(), while the X bounds stay as the superclass returns them.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Specialisation of {@link AWideningOrientedRectEnvelope} that applies the widening along Y.
 *
 */
public class YWideningOrientedRectEnvelope extends AWideningOrientedRectEnvelope {

	public YWideningOrientedRectEnvelope(final RayPath3D rayPath, RayPath ray, Interval x, Interval y) {
		super(rayPath, ray, x, y);
	}

	@Override
	protected double getYMin() {
		// With factor 2, a superclass minimum of -1.5 becomes -3.
		return getFactor() * super.getYMin();
	}

	@Override
	protected double getYMax() {
		return getFactor() * super.getYMax();
	}

}
