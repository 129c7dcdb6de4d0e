/*
 * Exposes the minimum and maximum relecture cache sizes as two int getters.
 */
package fr.pelnenia.impact.access;

public interface IRelectureAccessorProperties {

	public int getMinRelectureCacheSize();
	public int getMaxRelectureCacheSize();

}
