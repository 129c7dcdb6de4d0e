package fr.pelnenia.civa.contrib.service;

/**
 * Services a view contributes, registered by the interface (or class) they are known by.
 */
public interface ISimpleServiceContributor {

	/** Registers service under serviceClass, replacing any service registered there before. */
	<T> void addService(Class<T> serviceClass, T service);

	/** True when a service is registered under serviceClass. */
	boolean isServiceAvailable(Class<?> serviceClass);
}
