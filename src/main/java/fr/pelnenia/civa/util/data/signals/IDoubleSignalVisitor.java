/*
 * Declares one visit overload per double signal type, from IDoubleSignal down to concrete classes;
 * ImmutableContiguousDoubleSignal.accept passes itself, so overload resolution picks the matching
 * method.
 */
package fr.pelnenia.civa.util.data.signals;

/**
 * A double signal visitor which visits each double signal type.
 */
public interface IDoubleSignalVisitor {

    void visit(IDoubleSignal signal);

    void visit(IContiguousDoubleSignal signal);

    void visit(MutableContiguousDoubleSignal signal);

    void visit(ImmutableContiguousDoubleSignal signal);

    void visit(MutableLimitedDoubleSignal signal);

    void visit(INPartedDoubleSignal signal);

    void visit(MutableNPartedDoubleSignal signal);

    void visit(ImmutableNPartedDoubleSignal signal);

    void visit(MutablePeaksDoubleSignal signal);
}
