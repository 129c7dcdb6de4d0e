/*
 * Holds an interval kept between borneInf and borneSup and at least minDelta wide, where the
 * bounds may be given in either order. Each comparison multiplies by (borneSup - borneInf), so one
 * test works for both increasing and decreasing axes. setMin, setMax and setDelta first handle two
 * degenerate cases: equal bounds collapse the interval to that point, and a minDelta wider than
 * the span makes the interval fill the whole span. Otherwise they move one end and push the other
 * to keep the minimum width.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.geom.g1d.Interval;

public class DoubleRangeIntervalleNode extends DoubleRangeNode {

	private double borneInf, borneSup;

	private double minDelta;

	
	public DoubleRangeIntervalleNode() {
		this(0, 1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0);
	}
	

	public DoubleRangeIntervalleNode(double min, double max) {
		this(min, max, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0);
	}

	public DoubleRangeIntervalleNode(double min, double max, double borneInf, double borneSup) {
		this(min, max, borneInf, borneSup, 0);
	}

	public DoubleRangeIntervalleNode(double min, double max, double borneInf, double borneSup, double minDelta) {
		// traitement d'erreur : si borneInf, borneSup et delta du mauvais cote par rapport a 0 on force le delta toujours du bon cote
		this.borneInf = borneInf;
		this.borneSup = borneSup;
		// This gives minDelta the sign of the span; for example, bounds 10 to 0 with minDelta 2
		// give 2 * -10 < 0, so minDelta becomes -2.
		if ((borneInf != borneSup) && (minDelta * (borneSup - borneInf) < 0))
			minDelta = -minDelta;
		this.minDelta = minDelta;
		// checkValid runs only when assertions are enabled; otherwise min and max are stored as
		// given.
		assert(checkValid(min, max));
		changeCurrentValue(new Interval(min, max));
	}

	@Override
	public boolean isSettable() {
		return true;
	}

	@Override
	public void setMin(double value) {
		double newmin;
		double newmax;
		
		if (borneSup == borneInf) {
			newmin = newmax = borneSup;
		} else if ((minDelta / (borneSup - borneInf)) > 1) {
			newmin = borneInf; newmax = borneSup;
		} else {
			final double max = getValue().getMax();

			// correction erreurs
			if ((value - borneInf) * (borneSup - borneInf) < 0)
				value = borneInf;
			// minMax is the closest the max may sit to the requested min.
			final double minMax = value + minDelta;
			// For example, with bounds [0, 10], minDelta 2 and setMin(9), minMax is 11, which is
			// past 10, so the interval is pinned to [8, 10].
			if ((borneSup - minMax) * (borneSup - borneInf) < 0) {
				newmin = borneSup - minDelta;
				newmax = borneSup;

			} else if ((max - minMax) * (borneSup - minMax) <= 0) {
				// The current max is too close to the new min, so it is pushed out to minMax; for
				// example, [3, 5] with setMin(4.5) gives [4.5, 6.5].
				newmin = value;
				newmax = minMax;

			} else {
				// The current max already leaves at least minDelta, so it is kept.
				newmin = value;
				newmax = max;
			}
		}
		
		assert(checkValid(newmin, newmax));
		changeCurrentValue(new Interval(newmin, newmax));
	}
	

	@Override
	public void setMax(double value) {
		double newmin;
		double newmax;

		if (this.borneSup == this.borneInf) {
			newmin = newmax = borneSup;
		} else if ((minDelta / (borneSup - borneInf)) > 1) {
			newmin = borneInf;
			newmax = borneSup;
		} else {
			final double min = getValue().getMin();

			// correction erreurs
			if ((borneSup - value) * (borneSup - borneInf) < 0)
				value = borneSup;

			final double maxMin = value - minDelta;
			// This mirrors setMin; for example, with bounds [0, 10], minDelta 2 and setMax(1),
			// maxMin is -1, so the interval is pinned to [0, 2].
			if ((maxMin - borneInf) * (borneSup - borneInf) < 0) {
				newmin = borneInf;
				newmax = borneInf + minDelta;
			} else if ((maxMin - min) * (maxMin - borneInf) <= 0) {
				newmin = maxMin;
				newmax = value;
			} else {
				newmin = min;
				newmax = value;
			}
		}
		
		assert (checkValid(newmin, newmax));
		changeCurrentValue(new Interval(newmin, newmax));
	}
	

	@Override
	public void setDelta(double value) {
		double newmin, newmax;
		if (borneSup == borneInf) {
			newmin = newmax = borneSup;
		} else if ((minDelta / (borneSup - borneInf)) > 1) {
			newmin = borneInf; newmax = borneSup;
		} else {
			// correction erreur
			if (value * (borneSup - borneInf) < 0)
				value = -value;
			// A width smaller than minDelta is raised to minDelta; the ratio test works whatever
			// the sign.
			if (value / minDelta < 1)
				value = minDelta;
			if (value / (borneSup - borneInf) > 1) {
				newmin = borneInf; newmax = borneSup;
			} else {

				// reconstruction : on garde centre et on deploye dans les 2 sens
				final double min = getValue().getMin();
				final double max = getValue().getMax();
				// The centre is kept; for example, [2, 4] with width 4 has centre 3, giving [1,
				// 5].
				newmin = ((max + min) - value) / 2;
				newmax = ((max + min) + value) / 2;

				// on respecte d'abord le delta, ensuite on re positionne dans les bornes
				if ((newmin - borneInf) * (borneSup - borneInf) < 0) {
					// The width wins over the centre: with bounds [0, 10], [0, 2] and width 4, the
					// centred result [-1, 3] becomes [0, 4].
					newmin = borneInf;
					newmax = borneInf + value;
				} else if ((borneSup - newmax) * (borneSup - borneInf) < 0) {
					newmin = borneSup - value;
					newmax = borneSup;
				}
			} 
		}
		assert(checkValid(newmin, newmax));
		changeCurrentValue(new Interval(newmin, newmax));
	}
	

	@Override
	public void setValue(Interval range) {
		// Unlike the other setters, setValue does not clamp; it only asserts.
		assert(checkValid(range.getMin(), range.getMax()));
		changeCurrentValue(range);
	}
	

	public double getBorneInf() {
		return borneInf;
	}

	public double getBorneSup() {
		return borneSup;
	}
	

	public double getMinDelta() {
		return minDelta;
	}

	
	/**
	 * Used only inside assert, so it has no effect when assertions are off.
	 */
	private boolean checkValid(double min, double max) {
		// delta suffisant (peut etre egal)
		if ((minDelta != 0) && ((borneSup - borneInf) / minDelta < 1))
			return false;
		// intervalle valide
		if ((borneSup - borneInf) * (max - min) < 0)
			return false;
		
		// min et max compatibles avec les bornes
		if ((borneSup - max) * (borneSup - borneInf) < 0)
			return false;
		if ((min - borneInf) * (borneSup - borneInf) < 0)
			return false;
		return true;
	}


	/**
	 * The current interval is not re-clamped, and minDelta's sign is not rechecked against the new
	 * bounds.
	 */
	public final void setBorneInf(double borneInf) {
		this.borneInf = borneInf;
	}


	public final void setBorneSup(double borneSup) {
		this.borneSup = borneSup;
	}
}
