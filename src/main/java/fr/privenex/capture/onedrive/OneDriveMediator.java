package fr.privenex.capture.onedrive;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

//classe permettant de recevoir les differents handler pour les appels aux actions OneDrive
//on utilise le design pattern mediator afin de recevoir les appels des actions.
public class OneDriveMediator implements IOneDriveMediator {

    private final Map<Class<?>, IOneDriveActionHandler<?>> maps = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends IOneDriveAction> void handleAsync(T action) {
        //recuperation de la classe de l'action et ensuite par le map trouver le bon handler corrspondant
        //puis appeler la methode handle de ce handler avec l'action.
        Class<?> captureOneDriveAction = action.getClass();
        // Lookup is by the exact runtime class, so an action subclass finds no handler unless it
        // was registered under that subclass.
        IOneDriveActionHandler<T> handleAction = (IOneDriveActionHandler<T>) maps.getOrDefault(captureOneDriveAction, null);
        // An action with no registered handler is silently dropped.
        if (handleAction != null) {
            handleAction.handle(action);
        }
    }

    @Override
    public <T extends IOneDriveAction> void registerActionHandler(IOneDriveActionHandler<T> actionHandler) {
        //enregistrement des handlers par la classe de l'action
        boolean action = registerActionHandlerInternal(actionHandler.getClass().getGenericInterfaces(), actionHandler);
        // If the handler's own interfaces do not give exactly one parameterized type, the action
        // type is read from its generic superclass instead.
        if (!action) {
            registerActionHandlerInternal(new Type[]{actionHandler.getClass().getGenericSuperclass()}, actionHandler);
        }
    }

    private <T extends IOneDriveAction> boolean registerActionHandlerInternal(Type[] types, IOneDriveActionHandler<T> actionHandler) {
        //methode de mise en correspondance des handlers avec les actions
        if ((types != null) && (types.length == 1) && (types[0] instanceof ParameterizedType)) {
            ParameterizedType parmaType = (ParameterizedType) types[0];
            // putIfAbsent keeps the first handler registered for an action class; later
            // registrations for the same class are ignored.
            maps.putIfAbsent((Class<?>) parmaType.getActualTypeArguments()[0], actionHandler);
            return true;
        }
        return false;
    }
}
