package fr.pelnenia.impact.moteur.scheduler;

/**
 * Les classes qui possèdent un thread et qui ont besoin d'exécuter des tâches doivent implémenter ITaskScheduler.
 *
 */
public interface ITaskScheduler {

    /**
     * @return {@code true} quand le thread est vivant.
     */
    boolean isRunning();
}
