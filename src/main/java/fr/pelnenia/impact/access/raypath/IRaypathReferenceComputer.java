package fr.pelnenia.impact.access.raypath;

import fr.m2m.capture.collection.list.IntList;

/**
 * Computes the raypath reference.
 */
public interface IRaypathReferenceComputer {
	/**
	 * Computes raypath reference at time timer and for coders value.
	 *
	 * @param timer
	 *            the time passing.
	 * @param coders
	 *            the coder values.
	 * @return the raypath reference at time timer and for coders value.
	 */
	double[] computeReference(float timer, IntList coders);
}
