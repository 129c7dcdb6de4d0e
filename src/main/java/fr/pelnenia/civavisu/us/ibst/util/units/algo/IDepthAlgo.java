/*
 * Converts between ray time and depth, and splits time ranges into sections.
 */
package fr.pelnenia.civavisu.us.ibst.util.units.algo;

public interface IDepthAlgo {

	public double getDepth(double t);
	double[] getTimeSections(double tmin, double tmax);
	double getTime(double depth);
	boolean isSectionLinear();

}
