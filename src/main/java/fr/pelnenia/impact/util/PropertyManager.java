/*
 * Builds and caches Beans Binding properties for dotted paths. getBeanProperty splits a path at
 * its last dot, resolves the prefix recursively and chains the last segment onto it. Every level
 * is stored in a map, so shared prefixes are built only once.
 */
package fr.pelnenia.impact.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Property;

public final class PropertyManager {

  private static PropertyManager singleton = new PropertyManager();

  private final Map<String, Property<?, ?>> mapBeanProperty = new HashMap<>();

  public static final <S, V> Property<S, V> getProperty(final String path) {
    Property<S, V> result = null;
    // Paths containing "[]" are not resolved and yield null.
    final int indexBracket = path.indexOf("[]");
    if (indexBracket == -1) {
      result = singleton.getBeanProperty(path);
    }
    return result;
  }

  public static String concat(final String... pathItem) {
    // Joins the parts with dots: ("a", "b", "c") gives "a.b.c"; an empty argument list throws
    // ArrayIndexOutOfBoundsException.
    String s = pathItem[0];
    for (int i = 1; i < pathItem.length; i++) {
      s = s.concat(".");
      s = s.concat(pathItem[i]);
    }
    return s;
  }

  private final <S, V> Property<S, V> getBeanProperty(final String nestedProperty) {
    Property<S, V> result = (Property<S, V>) mapBeanProperty.get(nestedProperty);
    if (result == null) {
      final int index = nestedProperty.lastIndexOf(".");
      if (index == -1) {
        // A single-segment path is the root of recursion and becomes a plain bean property.
        result = BeanProperty.create(nestedProperty);
      } else {
        final String s = nestedProperty.substring(0, index);
        final String s2 = nestedProperty.substring(index + 1, nestedProperty.length());
        final Property<S, ?> p = getBeanProperty(s);
        result = BeanProperty.create(p, s2);
      }
      mapBeanProperty.put(nestedProperty, result);
    }
    return result;
  }

  public static final <S, V> Property<S, V> getProperty(final String path, final List<Object> objectList) {
    return PropertyManager.singleton.getBeanProperty(path);
  }

  public static final <S, V> Property<S, V> getProperty(final Property<S, ?> property, final String path,
      final List<Object> objectList) {
    // Chained directly each call, without the cache used for string paths.
    return BeanProperty.create(property, path);
  }

  public static final <S, V> Property<S, V> getProperty(final Property<S, ?> property, final String path) {
    return BeanProperty.create(property, path);
  }
}
