package fr.privenex.capture.onedrive;

//definition de la Factory permettant de designer les handlers a utiliser pour les communications du module OneDrive
//cette classe redefinit le handler de renommage par sa version synchronisee
public class OneDriveSyncHandlersFactory extends OneDriveHandlersFactory {

    public OneDriveSyncHandlersFactory(OneDriveContext contextOneDrive) {
        super(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.RenameOneDriveAction> buildRenameActionHandler() {
        // Only renaming is replaced by its synchronized version; every other handler comes from
        // the parent factory.
        return new OneDriveActionHandlerUtil.RenameSyncActionHandler(getContextOneDrive());
    }
}
