package fr.pelnenia.xtools.srv;

/**
 * {@link IServiceProvider} which provides the ability to add and remove services.
 */
public interface IWritableServiceProvider extends IServiceProvider {

    /**
     * Add the specified implementation of the service (another implementation replace
     * an older one).
     * @param servInterface a {@link Class} representing the service interface.
     * @param servImpl an {@link Object} implementing the service interface.
     * @return the previous implementation of the service interface if exists, else null.
     */
    public <T> T addService(Class<T> servInterface, Object servImpl);

    /**
     * @param servInterface a {@link Class} representing the service interface.
     * @return the previous implementation of the service interface if exists, else null.
     */
    public Object removeService(Class<?> servInterface);
    
}
