/*
 * Wraps plain strings as constant localized strings for display, with a shared empty localized
 * string standing in for a null source.
 */
package fr.pelnenia.impact.presenter.converter;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

public class ForwardLocalizedStringConverterWithNullSource extends AForwardConverterWithNullSource<String, ILocalizedString>
{
    private static ForwardLocalizedStringConverterWithNullSource instance;
    
    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static ForwardLocalizedStringConverterWithNullSource get()
    {
        if(instance == null)
        {
            instance = new ForwardLocalizedStringConverterWithNullSource();
        }
        
        return instance;
    }

    @Override
    public ILocalizedString getValueIfSourceNull()
    {
        return LocalizedStringEmpty.INSTANCE;
    }

    @Override
    public ILocalizedString convertForward(String value)
    {
        // Every call builds a new wrapper around the value.
        return new LocalizedStringConstant(value);
    }

}
