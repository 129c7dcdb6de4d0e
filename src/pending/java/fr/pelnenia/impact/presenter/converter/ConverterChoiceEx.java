/*
 * Binds a model object to a choice value. Each choice is linked to one model class, and the
 * converter remembers the last object seen for each choice. Going forward, it maps the object's
 * exact runtime class to its choice. Going back, it hands out a deep copy of the remembered
 * object, or a fresh model from the facade when nothing is remembered for that choice yet.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

public class ConverterChoiceEx<SV extends Pojo,CH> extends Converter<SV,CH>
{
   /**
    * Last object per choice; filled by setValue, convertForward and convertReverse, and emptied
    * only by clear.
    */
   private final Map<CH,SV>                      mapLocaleSource = new HashMap<CH,SV>();
   private final Map<CH,Class<? extends SV>>     mapSC           = new HashMap<CH,Class<? extends SV>>();
   private final Map<Class<? extends SV>,CH>     mapCS           = new HashMap<Class<? extends SV>,CH>();

   public ConverterChoiceEx(APresenterEx<?> p)
   {

   }

   /**
    * Associates a choice with a model class.
    * @return this
    */
   public ConverterChoiceEx<SV,CH> addConnection(CH choix,Class<? extends SV> classe)
   {
      mapSC.put(choix,classe);
      mapCS.put(classe,choix);

      return this;
   }

   public void setValue(CH key,SV value)
   {
      mapLocaleSource.put(key,(SV)value.deepClone());
   }

   @Override
   public CH convertForward(SV source)
   {
      // Lookup uses the exact class, so a subclass of a registered class finds no choice and res
      // is null.
      CH res = mapCS.get(source.getClass());
      mapLocaleSource.put(res,source);
      return res;
   }

   @Override
   public SV convertReverse(CH value)
   {
      SV res = null;
      if(!mapLocaleSource.containsKey(value))
      {
         res = (SV)APresenter.getFacade().createModel(mapSC.get(value));
      }else{
         res = (SV)mapLocaleSource.get(value).deepClone();
      }

      // The returned copy itself is stored, so edits made to it are what a later reverse
      // conversion of the same choice copies again.
      mapLocaleSource.put(value, res);
      return res;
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
