/*
 * Flips the sign of a Double both ways, so reversing undoes forward; one shared instance is
 * created on first call.
 */
package fr.pelnenia.impact.presenter.converter;

public class NegationConverter extends ADoubleConverter
{
    private static NegationConverter instance;
    
    public static NegationConverter get()
    {
        if(instance == null)
        {
            instance = new NegationConverter();
        }
        
        return instance;
    }
    
    @Override
    public Double convertForward(Double value)
    {
        // E.g. 2.5 shows as -2.5, and -2.5 reverts to 2.5.
        return -value;
    }

    @Override
    public Double convertReverse(Double value)
    {
        return -value;
    }
}
