/*
 * Keeps services in an insertion-ordered map keyed by class; a later add under the same class
 * replaces the former one.
 */
package fr.pelnenia.civa.contrib.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map-based {@link ISimpleServiceContributor}.
 */
public class ServiceContributor implements ISimpleServiceContributor {

	private final Map<Class<?>, Object> services = new LinkedHashMap<>();

	@Override
	public <T> void addService(final Class<T> serviceClass, final T service) {
		services.put(serviceClass, service);
	}

	@Override
	public boolean isServiceAvailable(final Class<?> serviceClass) {
		// A service registered as null counts as unavailable.
		return services.get(serviceClass) != null;
	}
}
