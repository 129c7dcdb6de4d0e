/*
 * Adapts an IDepthAlgo to the unit interface: raw values are times along the ray path and
 * displayed values are depths. Every conversion and section query is delegated to the algorithm
 * given at construction.
 */
package fr.pelnenia.civavisu.us.ibst.util.units;

import fr.pelnenia.civavisu.us.ibst.util.units.algo.IDepthAlgo;

public abstract class ADepthUnit implements ISectionsUnit {

	private final IDepthAlgo algo;

	/**
	 * Constructeur de {@link ADepthUnit}.
	 */
	public ADepthUnit(IDepthAlgo algo) {
		this.algo = algo;
	}

	@Override
	public final double getDisplayed(final double raw) {
		return algo.getDepth(raw);
	}

	@Override
	public final double getRaw(final double displayed) {
		// DepthMmAlgo does not support getTime and throws UnsupportedOperationException, so this
		// call throws for a DepthMmUnit.
		return algo.getTime(displayed);
	}

	@Override
	public final double[] getRawSections(final double rawmin, final double rawmax) {
		return algo.getTimeSections(rawmin, rawmax);
	}

	@Override
	public boolean isSectionLinear() {
		return algo.isSectionLinear();
	}

}
