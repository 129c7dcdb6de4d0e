package fr.pelnenia.impact.presenter.converter;

import java.lang.reflect.Method;

import org.jdesktop.beansbinding.Converter;

/**
 * True when the value's class has a public method with the given name, inherited methods included;
 * null gives false.
 */
public class MethodPresentConverter<T> extends Converter<T, Boolean>
{
	private final String methodName;
	
	public MethodPresentConverter(String methodName)
	{
		this.methodName = methodName;
	}
	
	@Override
	public Boolean convertForward(T value)
	{
		// Initial output at false
		boolean output = false;
		
		// If the input is not null we need to check if it has the method
		if(value != null)
		{
			for(Method method : value.getClass().getMethods())
			{
				// Matches by name only, so any overload counts.
				if(method.getName().equals(methodName))
				{
					output = true;
					break;
				}
			}
		}
		
		return output;
	}

	@Override
	public T convertReverse(Boolean value)
	{
		// Reverse conversion always yields null.
		return null;
	}

}
