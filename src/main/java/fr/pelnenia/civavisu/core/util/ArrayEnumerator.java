/*
 * Hands out each element of an array once, from index 0 upward, then throws
 * NoSuchElementException.
 */
package fr.pelnenia.civavisu.core.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumération des éléments d'un tableau
 */
public class ArrayEnumerator<T> implements Enumeration<T> {

  int cur;
  T[] array;
  
  public ArrayEnumerator(T[] a) {
    // The array is kept by reference, so writes to it made during enumeration are seen.
    array = a; 
    cur = 0;
  }
  
  public boolean hasMoreElements() {
    return cur < array.length;
  }

  public T nextElement() {
    if (cur < array.length)
      return array[cur++];
    throw new NoSuchElementException();
  }
  
}
