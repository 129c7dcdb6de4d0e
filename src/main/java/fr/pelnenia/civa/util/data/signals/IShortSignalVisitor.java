/*
 * Declares one visit overload per short signal type, general interfaces and concrete classes
 * alike; AShortSignalVisitor supplies defaults that forward each to visit(IShortSignal).
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * A short signal visitor which visits each short signal type.
 */
public interface IShortSignalVisitor {

    void visit(IShortSignal signal);

    void visit(IContiguousShortSignal signal);

    void visit(MutableContiguousShortSignal signal);

    void visit(ImmutableContiguousShortSignal signal);

    void visit(MutableLimitedShortSignal signal);

    void visit(INPartedShortSignal signal);

    void visit(MutableNPartedShortSignal signal);

    void visit(ImmutableNPartedShortSignal signal);

    void visit(MutablePeaksShortSignal signal);
}
