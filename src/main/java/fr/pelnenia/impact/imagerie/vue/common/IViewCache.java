/*
 * Declares clearCache, which AViewAlgo implements by forwarding to its algorithm.
 */
package fr.pelnenia.impact.imagerie.vue.common;

public interface IViewCache {

	void clearCache();

}
