/*
 * Bean-binding converter between a model object and a choice key, where each choice is tied to one
 * model class; the last model seen per choice is remembered so that selecting that choice again
 * restores it.
 */
package priroVio.gui.tools;

import fr.pelnenia.impact.core.Pojo;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class ConverterChoice<SV extends Pojo, CH> extends Converter<SV, CH>
{
	private final Map<CH, SV> mapLocaleSource = new HashMap<CH, SV>();
	private final Map<CH, Class<? extends SV>> mapSC = new HashMap<CH, Class<? extends SV>>();
	private final Map<Class<? extends SV>, CH> mapCS = new HashMap<Class<? extends SV>, CH>();

	public ConverterChoice(ACVPresenter<?> presenter)
	{
		super();
	}

	public ConverterChoice<SV, CH> addConnection(CH choix, Class<? extends SV> classe)
	{
		mapSC.put(choix, classe);
		mapCS.put(classe, choix);
		return this;
	}

	public void setValue(CH key, SV value)
	{
		// Stores value.deepClone() rather than value itself, so later edits to the caller's object
		// do not reach the remembered entry.
		mapLocaleSource.put(key, (SV) value.deepClone());
	}

	@Override
	public CH convertForward(SV value)
	{
		CH result = mapCS.get(value.getClass());
		mapLocaleSource.put(result, value);
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SV convertReverse(CH value)
	{
		SV sv;
		// An unknown choice gets a new model from the facade for its mapped class; a known one
		// gets a deep clone of the remembered object, and that clone then replaces the entry.
		if (!mapLocaleSource.containsKey(value))
			sv = (SV) ACVPresenter.getFacade().createModel(mapSC.get(value));
		else
			sv = (SV) mapLocaleSource.get(value).deepClone();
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
