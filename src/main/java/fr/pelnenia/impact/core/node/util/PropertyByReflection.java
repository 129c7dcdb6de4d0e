/*
 * Binds a named bean property through reflection. It looks up public addPropertyChangeListener,
 * getter and setter methods on a Beans Binding adapter for the source, or on the source itself
 * when no adapter exists. Getter, setter and property type are looked up once and cached. The
 * setter's parameter type is the getter's return type, so a property needs a readable getter
 * before it can be written. Any reflection failure is rethrown as a RuntimeException.
 */
package fr.pelnenia.impact.core.node.util;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import org.jdesktop.beansbinding.ext.BeanAdapterFactory;

public class PropertyByReflection<S,V> extends APropertyObject<S,V>
{
	private Method addPCLMethod;
	private Method getter;
	private Method setter;

	private boolean isGetterInit = false;
	private boolean isSetterInit = false;
	private Class<V> type;

	private Object adapter;

	public PropertyByReflection(S s, String propertyName)
	{
		// The superclass constructor calls addPCL, so getAdapter and getAddPCLMethod first run
		// here, before this class's field initializers.
		super(s, propertyName);
	}

	public Object getAdapter()
	{
		if (adapter == null)
		{
			@SuppressWarnings("deprecation")
			Object tmpAdapter = BeanAdapterFactory.getAdapter(getSrc(),getPropertyName());
			adapter = (tmpAdapter != null)? tmpAdapter : getSrc();
		}
		return adapter;
	}

	@Override protected void addPCL(final S src, final String propertyName, final PropertyChangeListener pcl)
	{
		try {
			getAddPCLMethod().invoke(getAdapter(),propertyName,pcl);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Method getAddPCLMethod()
	{
		if (addPCLMethod == null)
		{
			String methodName =  "addPropertyChangeListener" ;
			try {
				addPCLMethod = getAdapter().getClass().getMethod("addPropertyChangeListener",String.class,PropertyChangeListener.class);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}
		return addPCLMethod;
	}

	protected Method getGetter()
	{
		if (!isGetterInit)
		{
			isGetterInit = true;
			// The property name must be non-empty. A name such as "enabled" becomes "Enabled" and
			// is tried as getEnabled, then isEnabled.
			String upperName = Character.toUpperCase(getPropertyName().charAt(0)) + getPropertyName().substring(1);
			String getterName =  "get" + upperName;
			try {
				getter = getAdapter().getClass().getMethod(getterName);
			} catch (NoSuchMethodException e) {}
			if (getter == null) {
				getterName =  "is" + upperName;
				try {
					getter = getAdapter().getClass().getMethod(getterName);
				} catch (NoSuchMethodException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return getter;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected V get(final S src)
	{
		try {
			return (V) getGetter().invoke(getAdapter());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Method getSetter()
	{
		if (!isSetterInit)
		{
			isSetterInit = true;
			String upperName = Character.toUpperCase(getPropertyName().charAt(0)) + getPropertyName().substring(1);
			String setterName =  "set" + upperName;
			try {
				// For a getter isEnabled that returns boolean, this looks for setEnabled(boolean).
				setter = getAdapter().getClass().getMethod(setterName,getType(getSrc()));
				setter.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}
		return setter;
	}

	@Override
	protected void set(final S src, final V value)
	{
		try {
			// Pas de verification quant au type de la valeur !.....
			getSetter().invoke(getAdapter(), value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Class<V> getType(final S src)
	{
		try{
			// The type is taken from the getter's declared return type and kept after the first
			// call.
			if (type == null && getGetter() != null) {
				type = (Class<V>) getGetter().getReturnType();
			}
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return type;
	}

}
