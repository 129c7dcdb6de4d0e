package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IEchIterator;

/**
 * A reusable iterator: setRange restarts it in place, and release hands it back to its pool.
 */
public interface IMutableEchIterator extends IEchIterator, AutoCloseable {
    /**
     * Restarts iteration over samples fromEch (inclusive) to toEch (exclusive).
     */
    public abstract void setRange(int fromEch, int toEch);

    /**
     * Libère les ressources.
     * L'itérateur ne peut plus ensuite être utilisé.
     */
    public abstract void release();

    /**
     * Equivalent à release() mais donne donc de "pouvoir" utiliser en try ressource
     * en passant un itérateur
     */
    @Override
    public abstract void close();
}
