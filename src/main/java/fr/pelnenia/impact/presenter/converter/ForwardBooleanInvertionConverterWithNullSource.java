/*
 * One-way Boolean negation where a null source yields a fixed fallback instead.
 */
package fr.pelnenia.impact.presenter.converter;

public class ForwardBooleanInvertionConverterWithNullSource extends AForwardConverterWithNullSource<Boolean, Boolean>
{
	/**
	 * Fallback is returned as is, not negated: with the default false, null maps to false just as
	 * true does.
	 */
	final boolean nullValue;
	
    public ForwardBooleanInvertionConverterWithNullSource()
    {
    	this(false);
    }
    
    public ForwardBooleanInvertionConverterWithNullSource(boolean nullValue)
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
    	return value != null ? !value : getValueIfSourceNull();
    }

}
