/*
 * Declares start, stop and reset of persistence, plus access to its cache of type C.
 */
package fr.pelnenia.impact.imagerie.vue.common;

public interface IViewPersistence<C> {

	void startPersistence();

	void stopPersistence();

	void resetPersistence();

	C getCachePersistence();

}
