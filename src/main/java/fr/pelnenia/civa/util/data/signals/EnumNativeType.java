package fr.pelnenia.civa.util.data.signals;

/**
 * A value used to give the underlying type of signal.
 * It's the same information as the fact to be a instance of shortSignal
 * or doubleSignal.
 */
public enum EnumNativeType {

    /**
     * This must match whether the signal implements IShortSignal or IDoubleSignal.
     */
    SHORT,
    DOUBLE;
}
