/*
 * Walks a TypedTreePath from its last component toward the root: next returns the current path's
 * last component, then moves to its parent path, and iteration stops once that is null.
 */
package fr.pelnenia.util.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An {@link Iterator} that iterates in reverse order, the nodes in a {@link TypedTreePath}. 
 */
public final class TypedTreePathReverseIterator<E> implements Iterator<E> {
  private TypedTreePath<E> currentTreePath;
  
  public TypedTreePathReverseIterator(TypedTreePath<E> treePath) {
    if (treePath == null)
      throw new IllegalArgumentException("treePath can't be null.");
    // The shared empty path is compared by identity and yields no elements, so hasNext is false at
    // once.
    if (treePath == TypedTreePath.emptyPath()) {
      currentTreePath = null;
    } else {
      currentTreePath = treePath;
    }
  }
  
  public boolean hasNext() {
    return currentTreePath != null;
  }

  public E next() {
    if (currentTreePath == null)
      throw new NoSuchElementException();
    E res = currentTreePath.getLastPathComponent();
    currentTreePath = currentTreePath.getParentPath();
    return res;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
