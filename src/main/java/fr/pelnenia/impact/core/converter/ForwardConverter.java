package fr.pelnenia.impact.core.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Convert a value
 * Convert methods are not reversible
 * @param <T1>
 * @param <T2>
 */
@SuppressWarnings("nls")
abstract public class ForwardConverter <T1, T2> extends Converter <T1, T2> {

  /**
   * here convert from target to source is forbidden
   * it's forward conversion only
   * @param value
   * @throws RuntimeException
   */																			
  @Override
  public T1 convertReverse(T2 value) {
  	// Any reverse sync, such as a target edit on a read-write binding, ends in this exception.
  	throw new RuntimeException();
  }
}
