/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.SalvoOverride): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
		return (ISalvoBase) Proxy.newProxyInstance(ISalvoBase.class.getClassLoader(), interfaces.toArray(new Class<?>[0]), new View(salvo, values));
	}

	/** The salvo a view shows (through views of views); a salvo that is no view is itself. */
	static ISalvoBase original(ISalvoBase salvo) {
		InvocationHandler handler = Proxy.isProxyClass(salvo.getClass()) ? Proxy.getInvocationHandler(salvo) : null;
		return handler instanceof View ? original(((View) handler).salvo) : salvo;
	}

	private static final class View implements InvocationHandler {
		private final ISalvoBase salvo;
		private final Map<String, Object> values;

		View(ISalvoBase salvo, Map<String, Object> values) {
			this.salvo = salvo;
			this.values = values;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getParameterCount() == 0 && values.containsKey(method.getName()))
				return values.get(method.getName());
			try {
				return method.invoke(salvo, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	private static void collect(Class<?> c, Set<Class<?>> interfaces) {
		for (Class<?> i : c.getInterfaces()) {
			interfaces.add(i);
			collect(i, interfaces);
		}
	}
}
