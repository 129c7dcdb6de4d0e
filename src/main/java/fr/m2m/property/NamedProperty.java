/*
 * Gives reflective access to one named bean property. The constructor looks up the public getter,
 * setter and per-property listener methods on the source class once. Each accessor then calls the
 * matching method on the given source through the inherited invoke. A class lacking any of these
 * methods, or an empty name, fails at construction rather than at first use.
 */
package fr.m2m.property;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

public class NamedProperty<S, V> extends AProperty<S, V> {

	private final String name;

	private final Method getterMethod;

	private final Method setterMethod;

	private final Method listenerAdditionMethod;

	private final Method listenerRemovalMethod;

	public NamedProperty(Class<S> srcClass, Class<V> valClass, String name) {
		this.name = name;
		try {
			// Only the boxed Boolean class selects the is prefix, so for name enabled the getter
			// is isEnabled, while boolean.class still looks for getEnabled.
			if (valClass.equals(Boolean.class)) {
				getterMethod = srcClass.getMethod("is" + name.substring(0, 1).toUpperCase() + name.substring(1));
			} else {
				getterMethod = srcClass.getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1));
			}
			// The setter must take exactly valClass, so a setEnabled(boolean) method is not found
			// when valClass is Boolean.class.
			setterMethod = srcClass.getMethod("set" + name.substring(0, 1).toUpperCase() + name.substring(1), valClass);
			listenerAdditionMethod = srcClass.getMethod("addPropertyChangeListener", String.class, PropertyChangeListener.class);
			listenerRemovalMethod = srcClass.getMethod("removePropertyChangeListener", String.class, PropertyChangeListener.class);

		} catch (NoSuchMethodException | SecurityException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isReadable(S src) {
		// Readability only checks that a source exists, not that the getter will succeed on it.
		return src != null;
	}

	@Override
	public boolean isWritable(S src) {
		return src != null;
	}

	@Override
	public V getValue(S src) {
		return (V) invoke(getterMethod, src);
	}

	@Override
	public void setValue(S src, V value) {
		invoke(setterMethod, src, value);
	}

	@Override
	public void addPropertyChangeListener(S src, PropertyChangeListener listener) {
		invoke(listenerAdditionMethod, src, name, listener);
	}

	@Override
	public void removePropertyChangeListener(S src, PropertyChangeListener listener) {
		invoke(listenerRemovalMethod, src, name, listener);
	}
}
