/*
 * Generic callback in which update receives a source value of type S.
 */
package fr.pelnenia.impact.utils;

public interface IUpdatable<S> {
	public void update(S source);
}
