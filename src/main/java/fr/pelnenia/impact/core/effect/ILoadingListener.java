package fr.pelnenia.impact.core.effect;

/**
 * Permet l'implémentation de listeners de chargement.
 *
 */
public interface ILoadingListener {
    /**
     * the call to start loading. It should be here when a click is done for instance, allowing the user to know that
     * actions are loading and that he needs to wait.
     */
    void startLoading();

    /**
     * the call in order to stop the loading run.
     */
    void stopLoading();
}
