/*
 * Binds model presence to a boolean: forward gives true when a value exists and false for null;
 * reverse gives a model of the class for true and null for false.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;

import java.util.HashMap;
import java.util.Map;

public class ModelConverter<C> extends AForwardConverterWithNullSource<C, Boolean> {

  private final Class<C> clazz;

  private final Map<Class<C>, C> map = new HashMap<Class<C>, C>();

  public ModelConverter(final Class<C> clazz) {
    this.clazz = clazz;
  }

  @Override
  public Boolean getValueIfSourceNull() {
    return false;
  }

  @Override
  public Boolean convertForward(final C value) {
    return value != null;
  }

  @Override
  public C convertReverse(final Boolean create) {
    if (create) {
      return getInstance(clazz);
    } else {
      return null;
    }
  }

  /**
   * The model is created through the facade once and kept in the map, so turning false and then
   * true again returns the same instance.
   */
  private C getInstance(final Class<C> clazz) {
    C result = map.get(clazz);
    if (result == null) {
      result = GekkoUtil.getApplication().getImpactModelFacade().createModel(clazz);
      map.put(clazz, result);
    }
    return result;
  }
}
