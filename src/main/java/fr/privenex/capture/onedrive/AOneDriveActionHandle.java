/*
 * Base for OneDrive action handlers, giving each subclass the shared OneDriveContext it reads and
 * updates.
 */
package fr.privenex.capture.onedrive;

public abstract class AOneDriveActionHandle<T extends IOneDriveAction> implements IOneDriveActionHandler<T> {

    protected final OneDriveContext contextOneDrive;

    public AOneDriveActionHandle(OneDriveContext contextOneDrive) {
        this.contextOneDrive = contextOneDrive;
    }
}
