/*
 * Lets one visitor handle both cache types in one place: each typed visit overload forwards to the
 * abstract visit(ICacheSignal).
 */
package fr.pelnenia.civa.util.data.cache;

public abstract class ACacheSignalVisitor implements ICacheSignalVisitor {

    @Override
    public abstract void visit(ICacheSignal signal);

    @Override
    public void visit(CacheShortSignal signal) {
        visit((ICacheSignal) signal);
    }

    @Override
    public void visit(CacheDoubleSignal signal) {
        visit((ICacheSignal) signal);
    }
}
