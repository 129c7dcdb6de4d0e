package fr.pelnenia.util.collections;

import java.util.Iterator;

/**
 * Immutable path of elements from a root: each path holds its last element and its parent path.
 * The empty path is a shared instance with no element.
 */
public final class TypedTreePath<E> {

	/**
	 * The one empty path: its parent and last element are both null, and every other path ends on
	 * it.
	 */
	@SuppressWarnings("rawtypes")
	private static final TypedTreePath EMPTY = new TypedTreePath<>(null, null);

	private final TypedTreePath<E> parent;
	private final E last;

	private TypedTreePath(final TypedTreePath<E> parent, final E last) {
		this.parent = parent;
		this.last = last;
	}

	@SuppressWarnings("unchecked")
	public static <E> TypedTreePath<E> emptyPath() {
		return EMPTY;
	}

	/** The path made of this one followed by child. */
	public TypedTreePath<E> pathByAddingChild(final E child) {
		// The new path shares this one as its parent; nothing is copied, so adding a child costs
		// one object.
		return new TypedTreePath<>(this, child);
	}

	public E getLastPathComponent() {
		return last;
	}

	/** The path without its last element; the empty path for a path of one element. */
	public TypedTreePath<E> getParentPath() {
		return parent == EMPTY ? null : parent;
	}

	/** True when an element of the path is the given one (same instance). */
	public boolean contains(final E element) {
		// Stops at EMPTY so its null element is never compared.
		for (TypedTreePath<E> p = this; p != null && p != EMPTY; p = p.parent) {
			// Identity, not equals: an equal but distinct element is not found.
			if (p.last == element) {
				return true;
			}
		}
		return false;
	}

	/** The elements from the last to the first. */
	public Iterator<E> reverseIterator() {
		return new TypedTreePathReverseIterator<>(this);
	}
}
