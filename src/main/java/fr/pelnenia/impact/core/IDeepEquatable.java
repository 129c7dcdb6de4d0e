/*
 * Contract for a deep equality test against any object, returning a boolean.
 */
package fr.pelnenia.impact.core;

public interface IDeepEquatable
{
    boolean deepEquals(Object o);
}
