/*
 * Each cache's accept calls visit(this), which selects the overload for its concrete type.
 */
package fr.pelnenia.civa.util.data.cache;

/**
 * Visitor for CacheShort/CacheDouble signal
 *
 */
public interface ICacheSignalVisitor {
    void visit(ICacheSignal signal);
    void visit(CacheShortSignal signal);
    void visit(CacheDoubleSignal signal);
}
