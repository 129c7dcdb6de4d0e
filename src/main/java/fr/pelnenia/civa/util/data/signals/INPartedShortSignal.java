package fr.pelnenia.civa.util.data.signals;

/**
 * A signal implementing this interface is a signal of short type values.
 * But this short type signal is also an NParted signal meaning that there
 * are holes in data (data are not known or used in along the signal depending on some interval).
 */
public interface INPartedShortSignal extends INPartedSignal, IShortSignal {
}
