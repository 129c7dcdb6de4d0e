package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.app.IFrameReaderManager;

import java.util.concurrent.TimeoutException;

/**
 *
 * {@link fr.pelnenia.impact.moteur.scheduler.ITaskSchedulerSequence ITaskSchedulerSequence} est complétée par diverses méthodes liées à l'acquisition.
 * Cette interface regroupe les opérations inhérentes à l'acquisition, y compris l'ajout de tâches graphiques et de tâches de récupération de données.
 *
 */
public interface ISequenceAcquisition extends ITaskSchedulerSequence {

    /**
     * Environnement d'acquisition.
     */
    IFrameReaderManager getFrameReaderManager();

    /**
     * Requête la reconstruction du modèle d'acquisition.
     */
    void requestRebuild();

    /**
     * Ajoute une tâche liée aux paramètres du modèle à la liste.
     */
    void pushSettingsTask(Runnable runnable);

    /**
     * Ajoute une tâche liée à l'affichage à la liste.
     */
    void pushTask(GraphicTaskFactory.GraphicTask graphicTask);

    /**
     * Ajoute une tâche liée à la récupération de données de la vue à la liste.
     */
    void pushTask(GraphicTaskFactory.DataTask dataTask);

    /**
     * Ajoute une tâche liée à la récupération de données de la vue à la liste. Bloque ensuite l'exécution, jusqu'à ce que la tâche ait été exécutée.
     */
    void pushTaskAndWait(GraphicTaskFactory.DataTask dataTask) throws TimeoutException;

    /**
     * Ajoute une tâche liée à l'affichage à la liste. Bloque ensuite l'exécution, jusqu'à ce que la tâche ait été exécutée.
     */
    void pushTaskAndWait(GraphicTaskFactory.GraphicTask graphicTask);

    /**
     * Gèle l'acquisition.
     */
    void freeze();

    /**
     * Dégèle l'acquisition.
     */
    void unfreeze();
}
