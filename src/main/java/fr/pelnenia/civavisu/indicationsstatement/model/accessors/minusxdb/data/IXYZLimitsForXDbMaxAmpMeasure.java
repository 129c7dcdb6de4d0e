package fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data;

/**
 * Bounds, in specimen coordinates, of the zone where the amplitude stays within x dB of the
 * maximum.
 */
public interface IXYZLimitsForXDbMaxAmpMeasure {

	/**
	 * There is one min/max pair per axis, in specimen coordinates.
	 */
	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	double getMinZ();

	double getMaxZ();
}
