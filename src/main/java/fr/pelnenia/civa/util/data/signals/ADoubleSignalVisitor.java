/*
 * Routes each specific double-signal visit to a more general overload until it reaches the
 * abstract visit(IDoubleSignal), so a subclass implements only that one and overrides finer
 * overloads where needed. Contiguous and NParted kinds pass through their interface overload
 * first.
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * A double signal visitor which visits any signal.
 */
public abstract class ADoubleSignalVisitor implements IDoubleSignalVisitor {
    @Override
    public abstract void visit(final IDoubleSignal signal);

    @Override
    public void visit(final IContiguousDoubleSignal signal) {
        // The cast picks the general overload; without it this call would resolve to itself and
        // recurse.
        visit((IDoubleSignal) signal);
    }


    @Override
    public void visit(final MutableContiguousDoubleSignal signal) {
        visit((IContiguousDoubleSignal) signal);
    }

    @Override
    public void visit(final ImmutableContiguousDoubleSignal signal) {
        visit((IContiguousDoubleSignal) signal);
    }

    @Override
    public void visit(final MutableLimitedDoubleSignal signal) {
        visit((IDoubleSignal) signal);
    }

    @Override
    public void visit(final INPartedDoubleSignal signal) {
        visit((IDoubleSignal) signal);
    }

    @Override
    public void visit(final MutableNPartedDoubleSignal signal) {
        visit((INPartedDoubleSignal) signal);
    }

    @Override
    public void visit(final ImmutableNPartedDoubleSignal signal) {
        visit((INPartedDoubleSignal) signal);
    }

    @Override
    public void visit(final MutablePeaksDoubleSignal signal) {
        visit((IDoubleSignal) signal);
    }
}
