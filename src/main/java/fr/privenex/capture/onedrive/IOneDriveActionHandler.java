package fr.privenex.capture.onedrive;

public interface IOneDriveActionHandler<T extends IOneDriveAction> {
    /**
     * Permet d'executer le type d'action de manière Asynchrone.
     *
     * @param action action à effectuer
     */
    void handle(T action);
}
