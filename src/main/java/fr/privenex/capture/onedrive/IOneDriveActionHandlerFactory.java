package fr.privenex.capture.onedrive;

public interface IOneDriveActionHandlerFactory {

    /**
     * Permet de construire le handler qui gère la connexion d'un utilisateur à OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.SignInOneDriveAction> buildSignInActionHandler();

    /**
     * Permet de construire le handler qui gère la déconnexion d'un utilisateur à OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.SignOutOneDriveAction> buildSignOutActionHandler();

    /**
     * Permet de construire le handler qui gère renommage d'un fichier sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.RenameOneDriveAction> buildRenameActionHandler();

    /**
     * Permet de construire le handler qui gère déplacement d'un fichier sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.MoveOneDriveAction> buildMoveActionHandler();

    /**
     * Permet de construire le handler qui gère téléversement d'un fichier sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.UploadInspectionFileOneDriveAction> buildUploadActionHandler();

    /**
     * Permet de construire le handler qui gère le clean sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.CleanOneDriveAction> buildCleanActionHandler();

    /**
     * Permet de construire le handler qui gère la resynchronisation forcée sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.ResetOneDriveAction> buildResetActionHandler();

    /**
     * Permet de construire le handler qui gère la sauvegarde des donnees OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.SaveOneDriveAction> buildSaveActionHandler();

    /**
     * Permet de construire le handler qui gère la suppression des donnees OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.DeleteOneDriveAction> buildDeletedActionHandler();

    /**
     * Permet de construire le handler qui gère la synchronisation entre l'arborescence dans l'application et la structure dans OneDrive
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.SynchroTreeOneDriveAction> buildSynchroTreeActionHandler();

    /**
     * Permet de construire le handler qui gère l'arret du téléversement d'un fichier sur OneDrive.
     *
     * @return Le handler associé à l'action.
     */
    IOneDriveActionHandler<CaptureOneDriveUtil.StopUploadDriveAction> buildStopUploadDriveActionHandler();

}
