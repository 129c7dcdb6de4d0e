/*
 * Exposes one average amplitude value as a double, separate from the maximum.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data;

public interface IAverageAmpMeasure {

	public double getAverageAmpValue();

}
