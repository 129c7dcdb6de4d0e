package fr.pelnenia.impact.moteur.scheduler;

/**
 * Les classes qui ont besoin d'exécuter des tâches doivent implémenter ITaskSchedulerSequence.
 *
 */
public interface ITaskSchedulerSequence {
    /**
     * Démarre le scheduler.
     */
    void start();

    /**
     * L'exécution elle-même; de manière générique, il s'agira d'exécuter l'ensemble des tâches de la file d'attente.
     */
    void run();

    /**
     * Arrête le scheduler.
     */
    void stop();
}
