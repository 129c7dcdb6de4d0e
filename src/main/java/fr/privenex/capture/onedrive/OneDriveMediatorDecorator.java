package fr.privenex.capture.onedrive;

/**
 * Plain pass-through wrapper; subclasses override a method to add behaviour before delegating.
 */
public class OneDriveMediatorDecorator implements IOneDriveMediator {
//la class definit le design pattern decorator permettant d'ajouter une fonctionnalite -> ex thread
    private final IOneDriveMediator oneDriveMediator;

    public OneDriveMediatorDecorator(IOneDriveMediator oneDriveMediator) {
    //mediator de OneDrive
        this.oneDriveMediator = oneDriveMediator;
    }

    @Override
    public <T extends IOneDriveAction> void handleAsync(T action) {
        oneDriveMediator.handleAsync(action);
    }

    @Override
    public <T extends IOneDriveAction> void registerActionHandler(IOneDriveActionHandler<T> actionHandler) {
        oneDriveMediator.registerActionHandler(actionHandler);
    }
}
