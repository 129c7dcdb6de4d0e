/*
 * Two-way Boolean converter that passes values through and replaces null on either side with a
 * fixed fallback.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;

import org.jdesktop.beansbinding.Converter;

public class BooleanConverterWithNullSource extends Converter<Boolean, Boolean> implements IConverterWithNullSource<Boolean>
{
	/**
	 * Fallback for null in both directions, also reported as the null-source value; defaults to
	 * false.
	 */
	final boolean nullValue;
	
    public BooleanConverterWithNullSource()
    {
    	this(false);
    }
    
    public BooleanConverterWithNullSource(boolean nullValue)
    {
    	this.nullValue = nullValue;
    }
    
    @Override
    public Boolean getValueIfSourceNull()
    {
    	return nullValue;
    }

    @Override
    public Boolean convertForward(Boolean value)
    {
    	// E.g. with fallback true, null becomes true and false stays false.
    	return value != null ? value : getValueIfSourceNull();
    }

    @Override
    public Boolean convertReverse(Boolean value)
    {
    	return value != null ? value : getValueIfSourceNull();
    }

}
