package fr.pelnenia.xtools.srv;

/**
 * This class is an implementation of
 * {@link fr.pelnenia.xtools.srv.IServiceProvider} which provides itself as the
 * service when it implements the requested service interface. If the requested
 * service is unknown and a parent {@link IServiceProvider} has been set, this object
 * will invoke its {@link IServiceProvider#getServiceComponent(Class)} method.
 */
public abstract class ABaseServiceProvider implements IServiceProvider {

	/**
	 * A parent {@link IServiceProvider}.
	 */
	private IServiceProvider parent = null;
	
	/**
	 * Create a new {@link IServiceProvider} object with a <code>null</code> parent.
	 */
	public ABaseServiceProvider() {
		this(null);
	}
	
	/**
	 * Create a new {@link IServiceProvider} with the specified parent.
	 * @param parent a possibly <code>null</code> {@link IServiceProvider}.
	 */
	public ABaseServiceProvider(IServiceProvider parent) {
		this.parent = parent;
	}
	
	/**
	 * This implementation of {@link IServiceProvider#getServiceComponent(Class)} will
	 * manage the "local" service first : if the service is not a "local" one
	 * and a parent has been defined, the invocation will be delegated to the parent 
	 * {@link IServiceProvider}.
	 * @return null, if the requested service is neither "local" nor the parent has not
	 * been set, else the found instance of the requested service.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getServiceComponent(Class<T> cls) {
		// The test uses the runtime class. A subclass therefore serves every interface and
		// superclass it has, including IServiceProvider itself, and a local match always wins over
		// the parent. A null cls throws NullPointerException here.
		if (cls.isAssignableFrom(getClass())) {
			return (T)this;
		}
		// Lookup walks up the parent chain one call per level. Parents that form a cycle would
		// recurse without end for an unknown service.
		if (parent != null) {
			return parent.getServiceComponent(cls);
		}
		return null;
	}
	
	/**
	 * This implementation of {@link IServiceProvider#hasServiceComponent(Class)} will
	 * manage the "local" service first : if the service is not a "local" one
	 * and a parent has been defined, the invocation will be delegated to the parent 
	 * {@link IServiceProvider}.
	 * @return true, if the requested service either a "local" or a "parent" service, else false.
	 */
	@Override
	public <T> boolean hasServiceComponent(Class<T> cls) {
		// This must stay consistent with getServiceComponent, so that a true result here means a
		// non-null lookup from the same level.
		if (cls.isAssignableFrom(getClass())) {
			return true;
		}
		if (parent != null) {
			return parent.hasServiceComponent(cls);
		}
		return false;
	}
	
}
