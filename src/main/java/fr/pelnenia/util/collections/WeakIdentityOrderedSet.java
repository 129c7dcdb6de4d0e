package fr.pelnenia.util.collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Set of weak reference ordered and compare by reference.
 * This set is maintain as an Array of weak reference.
 * @param <T> Type of element.
 */
public final class WeakIdentityOrderedSet<T> {

  /**
   * The array of weak references maintained in this set.
   */
  private WeakReference<T>[] elements = null;

  /**
   * Test if the given value is in this collection.
   * @param value Search value.
   * @return <code>True</code> if the value is in this collection.
   */
  public boolean contains(T value) {
    return WeakIdentityOrderedSetArray.contains(elements, value);
  }

  /**
   * Add this element in this collection.
   * @param value The element added.
   */
  public void add(T value) {
  	if (value == null)
  		throw new IllegalArgumentException("value can't be null.");
  	
    // Each helper call returns the array to keep, so the field is reassigned on every change. It
    // starts as null.
    elements = WeakIdentityOrderedSetArray.add(elements, value);
  }

  /**
   * Remove this element from this collection.
   * @param value The element removed.
   */
  public void remove(T value) {
 	 if (value == null)
  		throw new IllegalArgumentException("value can't be null.");
 	 
    elements = WeakIdentityOrderedSetArray.remove(elements, value);
  }

  /**
   * Remove all weak references with null targets.
   */
  public void expungeStaleEntries() {
    elements = WeakIdentityOrderedSetArray.expungeStaleEntries(elements);
  }
  
  /**
   * Returns an Set of identity hard references
   */
  public Set<T> toHardRefIdentitySet() {
    return WeakIdentityOrderedSetArray.toHardRefIdentitySet(elements);
  }
  
  /**
   * Returns a list of hard references, skipping entries with null targets.
   */
  public List<T> toHardRefList() {
    // Returns a new list of strong references, and holding it keeps those elements from being
    // collected. A null array and cleared references are skipped.
    List<T> list = new ArrayList<T>();
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        if (elements[i] != null) {
          T v = elements[i].get();
          if (v != null) {
            list.add(v);
          }
        }
      }
    }
    return list;
  }
}
