/*
 * Set backed by an IdentityHashMap whose keys are the elements, so two equal but distinct objects
 * are both kept; each set operation delegates to the map.
 */
package fr.pelnenia.util.collections;

import java.util.AbstractSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Set comparing its elements by identity (==) instead of equals.
 */
public class IdentityHashSet<T> extends AbstractSet<T> {

	private final Map<T, Boolean> map = new IdentityHashMap<>();

	@Override
	public boolean add(final T e) {
		// put returns the previous value, non-null only when this same instance was already
		// present, so adding a duplicate returns false.
		return map.put(e, Boolean.TRUE) == null;
	}

	@Override
	public boolean contains(final Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean remove(final Object o) {
		// Every stored value is TRUE, so a non-null result means the element was present.
		return map.remove(o) != null;
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public Iterator<T> iterator() {
		return map.keySet().iterator();
	}

	@Override
	public int size() {
		return map.size();
	}
}
