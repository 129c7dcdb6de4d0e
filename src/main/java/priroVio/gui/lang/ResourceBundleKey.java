/*
 * Wraps a string as a resource bundle key that only code in this package can construct.
 */
package priroVio.gui.lang;

import fr.m2m.resources.IResourceBundleKey;

public class ResourceBundleKey implements IResourceBundleKey {

  private final String key;

  ResourceBundleKey(final String key) {
    this.key = key;
  }

  @Override
  public String getKey() {
    return key;
  }
}
