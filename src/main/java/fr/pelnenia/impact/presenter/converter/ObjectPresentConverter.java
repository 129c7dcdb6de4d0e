/*
 * Binds an optional object to a Boolean presence flag, optionally inverted. Turning the flag on
 * rebuilds the object from the remembered instance or a subclass-made default, and turning it off
 * yields null.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;

import org.jdesktop.beansbinding.Converter;

public abstract class ObjectPresentConverter<T> extends Converter<T, Boolean> implements IConverterWithNullSource<Boolean>
{
	private final boolean rememberMostRecentInstance;
	private final boolean invert;
	private T mostRecentInstance;

	public ObjectPresentConverter(boolean rememberMostRecentInstance, boolean invert)
	{
		this.rememberMostRecentInstance = rememberMostRecentInstance;
		this.invert = invert;
	}
	
	public abstract T createDefaultInstance();
	
	@Override
	public Boolean getValueIfSourceNull()
	{
		return convertForward(null);
	}

	private boolean getObjectPresentValue(boolean rawValue)
	{
		boolean output = rawValue;
		if(invert)
		{
			output = !output;
		}
		
		return output;
	}
	
	@Override
	public Boolean convertForward(T value)
	{
		if(value != null && rememberMostRecentInstance)
		{
			mostRecentInstance = value;
		}
		
		return getObjectPresentValue(value != null);
	}

	@Override
	public T convertReverse(Boolean value)
	{
		T output = null;
		
		// With invert on, a false flag means present; e.g. invert true and flag false restore the
		// object.
		if(getObjectPresentValue(value))
		{
			output = mostRecentInstance;
			if(output == null)
			{
				output = createDefaultInstance();
			}
			
			// Records the restored instance so later reversals reuse it when remembering is on.
			convertForward(output);
		}
		
		return output;
	}
	
	public void clearMostRecentInstance()
	{
		this.mostRecentInstance = null;
	}
}
