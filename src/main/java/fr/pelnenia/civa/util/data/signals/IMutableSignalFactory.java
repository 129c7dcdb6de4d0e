/*
 * Builds mutable contiguous signals in a short and a double variant.
 */
package fr.pelnenia.civa.util.data.signals;

public interface IMutableSignalFactory {

    MutableContiguousShortSignal buildMutableShortSignal();

    MutableContiguousDoubleSignal buildMutableDoubleSignal();
}
