package fr.pelnenia.xtools.srv;

/**
 * This interface describes an object which is able to hold a service registry.
 * The information hold in this service registry are determined on the service
 * needs by components interested by a service.
 *
 */
public interface IServiceProvider {
    
    /**
     * Return an object implementing the specified interface in order to provide
     * the requested service.
     * @param cls the class describing the interface of the requested service.
     * @return an implementation of the requested service, or <code>null</code>
     * if no service has been added to the registry.
     */
    public <T> T getServiceComponent(Class<T> cls);
    
    /**
     * @param cls a {@link Class} reference
     * @return <code>true</code> if a service for the specified service interface
     * has been added to the service registry, else <code>false</code>.
     */
    public <T> boolean hasServiceComponent(Class<T> cls);
    
}
