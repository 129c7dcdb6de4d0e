package fr.pelnenia.civa.util.data.signals;

/**
 * A signal with double values implementing this interface indicates to the
 * client that this signal an NParted signal on double values.
 */
public interface INPartedDoubleSignal extends INPartedSignal, IDoubleSignal {
}
