/*
 * Builds mutable synchronized signals, with either short or double sample values.
 */
package fr.pelnenia.civa.util.data.signals;

public interface IMutableSynchronizedSignalFactory {

    MutableSynchronizedShortSignal buildMutableSynchronizedShortSignal();

    MutableSynchronizedDoubleSignal buildMutableSynchronizedDoubleSignal();
}
