package fr.pelnenia.xtools.srv;

import fr.pelnenia.civa.srv.MapServiceProvider;

/**
 * A basic implementation of {@link IWritableServiceProvider} attempting to
 * create a hierarchy between services providers forming the view of this case.
 */
public final class ExtraServiceProvider implements IWritableServiceProvider {
    
	/**
	 * A parent service provider
	 */
	private final IServiceProvider parent;
	
	/**
	 * The extra services registry for the current {@link IWritableServiceProvider}.
	 */
	private IWritableServiceProvider extra;

	/**
	 * Create a new {@link ExtraServiceProvider} with the specified parent.
	 * @param parent the parent service view : can be null.
	 */
	public ExtraServiceProvider(IServiceProvider parent) {
		this.parent = parent;
	}

	/**
	 * If an extra service provider view has been created and holds a service
	 * for the specified class, then its result will be returned. Otherwise,
	 * if a parent service view has been set,
	 * then the result of this parent will be returned. Else, this service view
	 * return a null value.
	 */
	@Override
	public <T> T getServiceComponent(Class<T> cls) {
		// The local registry is consulted first, so a service added here shadows the parent's for
		// the same class. The hasServiceComponent check lets a class absent locally fall through
		// to the parent instead of yielding null.
		if (extra != null && extra.hasServiceComponent(cls)) {
			return extra.getServiceComponent(cls);
		}
		if (parent != null) {
			return parent.getServiceComponent(cls);
		}
		return null;
	}

	/**
	 * If an extra service provider view has been created and holds a service
	 * for the specified class, then true will be returned. Otherwise,
	 * if a parent service view has been set,
	 * then the result of this parent will be returned. Else, this service view
	 * return a false value.
	 */
	@Override
	public <T> boolean hasServiceComponent(Class<T> cls) {
		if (extra != null && extra.hasServiceComponent(cls)) {
			return true;
		}
		if (parent != null) {
			return parent.hasServiceComponent(cls);
		}
		return false;
	}

	/**
	 * Add a new service to this service view : the service is added on the
	 * registry 'extra service view'. A new registry is created if not already
	 * exiting.
	 */
	@Override
	public <T> T addService(Class<T> servInterface, Object servImpl) {
		if (extra == null) {
			// The registry is created lazily on the first add. Until then every lookup goes
			// straight to the parent.
			extra = new MapServiceProvider();
		}
		return extra.addService(servInterface, servImpl);
	}

	/**
	 * Remove existing service from this service view : the service is removed
	 * from the registry 'extra service view'.
	 */
	@Override
	public Object removeService(Class<?> servInterface) {
		if (extra == null) {
			// Removing before any add throws rather than returning null. Services held by the
			// parent are never removed through this view.
			throw new UnsupportedOperationException();
		}
		return extra.removeService(servInterface);
	}
}
