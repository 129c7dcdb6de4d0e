/*
 * Widens the oriented rectangle along X only: both X bounds from the superclass are multiplied by
 * getFactor(), while the Y bounds stay as the superclass returns them.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Specialisation of {@link AWideningOrientedRectEnvelope} that applies the widening along X.
 *
 */
public class XWideningOrientedRectEnvelope extends AWideningOrientedRectEnvelope {

	public XWideningOrientedRectEnvelope(final RayPath3D rayPath, RayPath ray, Interval x, Interval y) {
		super(rayPath, ray, x, y);
	}

	@Override
	protected double getXMin() {
		// With factor 2, a superclass minimum of -1.5 becomes -3.
		return getFactor() * super.getXMin();
	}

	@Override
	protected double getXMax() {
		return getFactor() * super.getXMax();
	}

}
