package fr.privenex.capture.onedrive;

/**
 * Permet d'executer les actions sur OneDrive de manière asynchrone.
 */
public interface IOneDriveMediator {
    /**
     * Permet d'execute une action de manière asynchrone.
     *
     * @param captureOneDriveAction L'action à effectuer.
     */
    <T extends IOneDriveAction> void handleAsync(T captureOneDriveAction);

    /**
     * Permet d'enregistrer les action qui exécute une tache OneDrive.
     *
     * @param handler
     */
    <T extends IOneDriveAction> void registerActionHandler(IOneDriveActionHandler<T> handler);
}
