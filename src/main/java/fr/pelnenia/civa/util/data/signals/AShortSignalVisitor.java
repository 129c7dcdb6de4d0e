/*
 * Sends every specific short-signal visit up to a more general overload, ending at the abstract
 * visit(IShortSignal), which a subclass must implement. A MutableNPartedShortSignal, for instance,
 * passes through visit(INPartedShortSignal) first.
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * A short signal visitor which visits any signal.
 */
public abstract class AShortSignalVisitor implements IShortSignalVisitor {
    @Override
    public abstract void visit(final IShortSignal signal);

    @Override
    public void visit(final IContiguousShortSignal signal) {
        visit((IShortSignal) signal);
    }

    @Override
    public void visit(final MutableContiguousShortSignal signal) {
        // Stepping up one level lets one override of the contiguous overload cover both contiguous
        // kinds.
        visit((IContiguousShortSignal) signal);
    }

    @Override
    public void visit(final ImmutableContiguousShortSignal signal) {
        visit((IContiguousShortSignal) signal);
    }

    @Override
    public void visit(final MutableLimitedShortSignal signal) {
        // Limited signals, like peaks signals, skip the intermediate overloads, so an override of
        // visit(IContiguousShortSignal) never sees them.
        visit((IShortSignal) signal);
    }

    @Override
    public void visit(final INPartedShortSignal signal) {
        visit((IShortSignal) signal);
    }

    @Override
    public void visit(final MutableNPartedShortSignal signal) {
        visit((INPartedShortSignal) signal);
    }

    @Override
    public void visit(final ImmutableNPartedShortSignal signal) {
        visit((INPartedShortSignal) signal);
    }

    @Override
    public void visit(final MutablePeaksShortSignal signal) {
        visit((IShortSignal) signal);
    }
}
