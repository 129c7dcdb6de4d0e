package fr.pelnenia.civa.util.data.signals;

/**
 * A contiguous signal
 * A contiguous signal is a signal for which all values are known and can be used.
 * This type of provide exactly the same information as the basic signal type
 * and the information above is info compile time information which allow to
 * client to have best performance possible.
 */
public interface IContiguousSignal extends ISignal {

    /**
     * The narrowed return type means the contiguous guarantee survives cloning.
     */
    @Override
    public IContiguousSignal cloneAsImmutable();
}
