package fr.pelnenia.util.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator helpers.
 */
public final class IteratorsUtilities {

	private IteratorsUtilities() {
	}

	/**
	 * Iterates cycleCount times over the elements of iterable, a new iterator being taken for each
	 * round. An empty iterable gives no element.
	 */
	public static <T> Iterator<T> cycle(final Iterable<T> iterable, final int cycleCount) {
		return new Iterator<T>() {
			private int round = 0;
			// A cycle count of zero or less yields nothing and never calls iterator().
			private Iterator<T> current = cycleCount > 0 ? iterable.iterator() : null;

			@Override
			public boolean hasNext() {
				// Each round calls iterator() again, so the iterable must give a fresh iterator
				// every time.
				while (current != null && !current.hasNext()) {
					round++;
					current = round < cycleCount ? iterable.iterator() : null;
					// Without this an empty iterable would call iterator() cycleCount times to
					// find nothing.
					if (current != null && !current.hasNext()) {
						// an empty iterable stays empty on every round
						current = null;
					}
				}
				return current != null;
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return current.next();
			}
		};
	}
}
