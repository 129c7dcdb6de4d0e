/*
 * One-way Boolean pass-through that substitutes a fixed fallback, false by default, when the
 * source is null.
 */
package fr.pelnenia.impact.presenter.converter;

public class ForwardBooleanConverterWithNullSource extends AForwardConverterWithNullSource<Boolean, Boolean>
{
	/**
	 * Also returned as the null-source value, so both paths agree.
	 */
	final boolean nullValue;
	
    public ForwardBooleanConverterWithNullSource()
    {
    	this(false);
    }
    
    public ForwardBooleanConverterWithNullSource(boolean nullValue)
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
    	return value != null ? value : getValueIfSourceNull();
    }
}
