package fr.pelnenia.impact.moteur.algo;

/**
 * Interface pour les données persistantes de l'algorithme sélectionné.
 *
 * @param <T>
 */
public interface IAlgoPersistence<T> {

    /**
     * Persistence start, stop and reset drive the contents of the cache returned by
     * getPersistenceCache.
     */
    void persistenceStart();

    void persistenceStop();

    void persistenceReset();

    T getPersistenceCache();

}
