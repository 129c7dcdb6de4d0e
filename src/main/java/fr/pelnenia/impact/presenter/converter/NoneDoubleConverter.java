/*
 * Identity Double converter returning values unchanged in both directions, including null, reached
 * through one shared instance made on first call.
 */
package fr.pelnenia.impact.presenter.converter;

public class NoneDoubleConverter extends ADoubleConverter
{
    private static NoneDoubleConverter instance;
    
    public static NoneDoubleConverter get()
    {
        if(instance == null)
        {
            instance = new NoneDoubleConverter();
        }
        
        return instance;
    }
    
    @Override
    public Double convertForward(Double value)
    {
        return value;
    }

    @Override
    public Double convertReverse(Double value)
    {
        return value;
    }
}
