/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.SalvoOverride): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;

/**
 * A view of a salvo with some of its values replaced: the view implements every interface of the
 * salvo and answers the replaced getters itself, the others from the salvo.
 */
final class SalvoOverride {

	private SalvoOverride() {
	}

	static ISalvoBase override(ISalvoBase salvo, Map<String, Object> values) {
		Set<Class<?>> interfaces = new LinkedHashSet<>();
		for (Class<?> c = salvo.getClass(); c != null; c = c.getSuperclass())
			collect(c, interfaces);
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getParameterCount() == 0 && values.containsKey(method.getName()))
				return values.get(method.getName());
			try {
				return method.invoke(salvo, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return (ISalvoBase) Proxy.newProxyInstance(ISalvoBase.class.getClassLoader(), interfaces.toArray(new Class<?>[0]), handler);
	}

	private static void collect(Class<?> c, Set<Class<?>> interfaces) {
		for (Class<?> i : c.getInterfaces()) {
			interfaces.add(i);
			collect(i, interfaces);
		}
	}
}
