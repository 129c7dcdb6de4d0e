/*
 * Caches the result of init() from the first get(); null results rerun init().
 */
package fr.pelnenia.impact.util;

public abstract class LazyInit<T> {

  protected abstract T init();

  private T value = null;

  public LazyInit() {
  }

  public final T get() {
    if (value == null) {
      value = init();
    }
    return value;
  }

}
