/*
 * Builds mutable limited signals, one short-valued and one double-valued.
 */
package fr.pelnenia.civa.util.data.signals;

public interface IMutableLimitedSignalFactory {

    MutableLimitedShortSignal buildMutableLimitedShortSignal();

    MutableLimitedDoubleSignal buildMutableLimitedDoubleSignal();
}
