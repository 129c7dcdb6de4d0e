/*
 * Builds one action handler per OneDrive action type, and all of them are bound to the
 * OneDriveContext given to the constructor. Each build method's return type names the action class
 * its handler accepts, so whoever registers the handler can route actions of that class to it. A
 * subclass replaces one handler by overriding that build method, and it reaches the shared context
 * through the protected getter.
 */
package fr.privenex.capture.onedrive;

//OneDriveHandlersFactory => fabrique permettant de retourner les differents handlers
public class OneDriveHandlersFactory implements IOneDriveActionHandlerFactory {

    /**
     * Shared by every handler this factory builds; set once in the constructor and never
     * reassigned.
     */
    private final OneDriveContext contextOneDrive;

    //constructeur de la factory pour construire les differents handlers
    public OneDriveHandlersFactory(OneDriveContext contextOneDrive) {
        this.contextOneDrive = contextOneDrive;
    }

    //getter sur le contexte de onedrive
    protected OneDriveContext getContextOneDrive() {
        // Protected so that a subclass overriding a build method can pass the same context to its
        // replacement handler.
        return contextOneDrive;
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.SignInOneDriveAction> buildSignInActionHandler() {
        // A new handler is created on every call and nothing is cached, so two calls give two
        // instances sharing one context.
        return new OneDriveActionHandlerUtil.SignInActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.SignOutOneDriveAction> buildSignOutActionHandler() {
        return new OneDriveActionHandlerUtil.SignOutActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.RenameOneDriveAction> buildRenameActionHandler() {
        // OneDriveSyncHandlersFactory overrides this to return the synchronized rename handler;
        // every other handler stays the same.
        return new OneDriveActionHandlerUtil.RenameActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.MoveOneDriveAction> buildMoveActionHandler() {
        return new OneDriveActionHandlerUtil.MoveActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.UploadInspectionFileOneDriveAction> buildUploadActionHandler() {
        // Upload actions are served by the inspections-serializer handler, whose name differs from
        // the action's.
        return new OneDriveActionHandlerUtil.UploadInspectionsSerializerActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.CleanOneDriveAction> buildCleanActionHandler() {
        return new OneDriveActionHandlerUtil.CleanActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.ResetOneDriveAction> buildResetActionHandler() {
        return new OneDriveActionHandlerUtil.ResetActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.SaveOneDriveAction> buildSaveActionHandler() {
        return new OneDriveActionHandlerUtil.SaveActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.DeleteOneDriveAction> buildDeletedActionHandler() {
        return new OneDriveActionHandlerUtil.DeletedActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.SynchroTreeOneDriveAction> buildSynchroTreeActionHandler() {
        // Pairs the tree-synchronization action with its handler in the same way as the other
        // build methods.
        return new OneDriveActionHandlerUtil.SynchroTreeOneDriveActionHandler(contextOneDrive);
    }

    @Override
    public IOneDriveActionHandler<CaptureOneDriveUtil.StopUploadDriveAction> buildStopUploadDriveActionHandler() {
        // The last build method follows the same pattern: a fresh handler over the shared context.
        return new OneDriveActionHandlerUtil.StopUploadDriveActionHandler(contextOneDrive);
    }
}
