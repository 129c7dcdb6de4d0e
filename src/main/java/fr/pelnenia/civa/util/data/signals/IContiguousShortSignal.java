package fr.pelnenia.civa.util.data.signals;

/**
 * A contiguous signal
 * A contiguous signal is a signal for which all values are known and can be used.
 * This type of provide exactly the same information as the basic signal type
 * and the information above is info compile time information which allow to
 * client to have best performance possible.
 */
public interface IContiguousShortSignal extends IShortSignal, IContiguousSignal {

    /**
     * The return type is narrowed so the contiguous short type is kept after an immutable clone.
     */
    @Override
    IContiguousShortSignal cloneAsImmutable();
}
