/*
 * Base for reflective properties: invoke calls a method on the source and rethrows any reflection
 * failure, including one thrown by the method itself, unchecked.
 */
package fr.m2m.property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AProperty<S, V> implements IProperty<S, V> {	
	protected Object invoke(Method method, S source, Object... arg) {
		try {
			return method.invoke(source, arg);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

}
