/*
 * Maps a model object to a choice key by its exact class and back, keeping the latest object per
 * choice so switching choices restores earlier edits. Reverse conversion reuses a copy of the kept
 * object or asks the facade for a new model of the registered class.
 */
package fr.pelnenia.impact.presenter.converter;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.Pojo;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class ConverterChoice<SV extends Pojo, CH> extends Converter<SV, CH>
{
    private final Map<CH, SV> mapLocaleSource = new HashMap<CH, SV>();
    private final Map<CH, Class<? extends SV>> mapSC = new HashMap<>();
    private final Map<Class<? extends SV>, CH> mapCS = new HashMap<>();
    
    public ConverterChoice(Object presenter)
    {
    }
    
    public ConverterChoice<SV, CH> addConnection(CH choix, Class<? extends SV> classe)
    {
        mapSC.put(choix, classe);
        mapCS.put(classe, choix);
        return this;
    }
    
    public void setValue(CH key, SV value)
    {
        mapLocaleSource.put(key, value.deepClone());
    }
    
    @Override
    public CH convertForward(SV value)
    {
        // Lookup uses the exact runtime class, so unregistered subclasses give a null choice.
        CH result=mapCS.get(value.getClass());
        mapLocaleSource.put(result, value);
        return result;
    }

    @Override
    public SV convertReverse(CH value)
    {
        SV sv;
        if(!mapLocaleSource.containsKey(value))
        {
            sv=(SV) ACVPresenter.getFacade().createModel(mapSC.get(value));
        }
        else
        {
            sv=(SV) mapLocaleSource.get(value).deepClone();
        }
        // Stores the returned copy, so the next reversal clones it rather than the earlier one.
        mapLocaleSource.put(value, sv);
        return sv;
    }
    
    public boolean containsKey(CH value)
    {
        return mapLocaleSource.containsKey(value);
    }

    public void clear()
    {
        mapLocaleSource.clear();
    }
}
