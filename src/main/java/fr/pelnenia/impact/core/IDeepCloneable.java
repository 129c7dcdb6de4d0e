/*
 * Contract for types that return a deep copy of themselves, typed T.
 */
package fr.pelnenia.impact.core;

public interface IDeepCloneable<T>
{
    T deepClone();
}
