package fr.privenex.capture.onedrive;

import javax.swing.SwingUtilities;

//definition de la classe qui verifie que les appels se font dans le thread swing (EDT)
public class OneDriveMediatorInEdt extends OneDriveMediatorDecorator {

    public OneDriveMediatorInEdt(IOneDriveMediator oneDriveMediator) {
        super(oneDriveMediator);
    }

    @Override
    public <T extends IOneDriveAction> void handleAsync(T action) {
        // Both calls must be made on the Swing event dispatch thread, so the handler map is only
        // touched from that single thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("bad call");
        }
        super.handleAsync(action);
    }

    @Override
    public <T extends IOneDriveAction> void registerActionHandler(IOneDriveActionHandler<T> actionHandler) {
        // Registration is held to the same thread rule as dispatch.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException("bad call");
        }
        super.registerActionHandler(actionHandler);
    }
}
