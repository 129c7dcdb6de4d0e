/*
 * Gives every visitor overload a default that forwards to a more general one, ending at the
 * abstract visit(ISignal), so a subclass can implement one method for all signals and override
 * only the types it treats differently. Short and double types climb their own chain first:
 * MutableContiguousDoubleSignal goes to visit(IContiguousDoubleSignal), then visit(IDoubleSignal),
 * then visit(ISignal). Each cast selects the next overload at compile time; dropping one makes the
 * call resolve to itself.
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * A signal visitor which visits any signal.
 * It's an abstract class with very generic methods (concrete) to help
 * easier factorization of visit code when necessary.
 */
public abstract class ASignalVisitor implements ISignalVisitor {
    @Override
    public abstract void visit(final ISignal signal);

    /**
     * No overload here forwards to visit(IContiguousSignal) or visit(INPartedSignal); they run
     * only when a caller passes a signal typed as such.
     */
    @Override
    public void visit(final IContiguousSignal signal) {
        visit((ISignal) signal);
    }

    @Override
    public void visit(final INPartedSignal signal) {
        visit((ISignal) signal);
    }

    @Override
    public void visit(final IShortSignal signal) {
        // Unlike AShortSignalVisitor, the short chain goes on to visit(ISignal) instead of ending
        // here.
        visit((ISignal) signal);
    }

    @Override
    public void visit(final IContiguousShortSignal signal) {
        visit((IShortSignal) signal);
    }

    @Override
    public void visit(final MutableContiguousShortSignal signal) {
        visit((IContiguousShortSignal) signal);
    }

    @Override
    public void visit(final ImmutableContiguousShortSignal signal) {
        visit((IContiguousShortSignal) signal);
    }

    @Override
    public void visit(final MutableLimitedShortSignal signal) {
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

    @Override
    public void visit(final IDoubleSignal signal) {
        // The double chain joins the same visit(ISignal), so short and double signals meet in one
        // method.
        visit((ISignal) signal);
    }

    @Override
    public void visit(final IContiguousDoubleSignal signal) {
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
