/*
 * Combines the short and double visitor contracts and adds overloads for the type-neutral ISignal,
 * IContiguousSignal and INPartedSignal, so one object can be given to either accept method of a
 * signal. The redeclared overloads add no methods; an implementation has 21 to supply, and
 * ASignalVisitor provides defaults for all but visit(ISignal).
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * Visitor to apply operation deriving on signal objects.
 *
 */
public interface ISignalVisitor extends IShortSignalVisitor, IDoubleSignalVisitor {

    /**
     * The most general overload, where the forwarding chains of ASignalVisitor end.
     */
    void visit(ISignal signal);

    void visit(IContiguousSignal signal);

    void visit(INPartedSignal signal);

    @Override
    void visit(IShortSignal signal);

    @Override
    void visit(IContiguousShortSignal signal);

    @Override
    void visit(INPartedShortSignal signal);

    @Override
    void visit(ImmutableContiguousShortSignal signal);

    @Override
    void visit(MutableContiguousShortSignal signal);

    @Override
    void visit(MutableLimitedShortSignal signal);

    @Override
    void visit(MutableNPartedShortSignal signal);

    @Override
    void visit(ImmutableNPartedShortSignal signal);

    @Override
    void visit(MutablePeaksShortSignal signal);

    @Override
    void visit(IDoubleSignal signal);

    @Override
    void visit(IContiguousDoubleSignal signal);

    @Override
    void visit(INPartedDoubleSignal signal);

    @Override
    void visit(MutableContiguousDoubleSignal signal);

    @Override
    void visit(ImmutableContiguousDoubleSignal signal);

    @Override
    void visit(MutableLimitedDoubleSignal signal);

    @Override
    void visit(MutableNPartedDoubleSignal signal);

    @Override
    void visit(ImmutableNPartedDoubleSignal signal);

    @Override
    void visit(MutablePeaksDoubleSignal signal);
}
