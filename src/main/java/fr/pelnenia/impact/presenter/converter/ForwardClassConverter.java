/*
 * Keeps a source already of the target class, otherwise has the facade create a fresh model of
 * that class; reverse conversion throws.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.converter.ForwardConverter;

public class ForwardClassConverter<T1,T2> extends ForwardConverter<T1,T2>
{
    private final Class<T2> cl;
    private final IFacade facade;

    public ForwardClassConverter(Class<T2> cl, IFacade facade)
    {
        this.cl = cl;
        this.facade = facade;
    }

    @Override
    public T2 convertForward(T1 value)
    {
        T2 res;
        // Subclasses of the target class pass through too; a null source fails here on getClass.
        if(cl.isAssignableFrom(value.getClass()))
        {
            res = (T2) value;
        }
        else
        {
            res = facade.createModel(cl);
        }
        return res;
    }

    @Override
    public T1 convertReverse(T2 value)
    {
        throw new RuntimeException();
    }

}
