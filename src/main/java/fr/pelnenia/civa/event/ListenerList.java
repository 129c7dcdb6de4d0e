package fr.pelnenia.civa.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ordered list of listeners; a listener is held once, and notifying while listeners are added or
 * removed is safe because getListeners iterates over a snapshot.
 */
public final class ListenerList<L> {

	/**
	 * The iterators of a copy-on-write list see the listeners as they were when iteration began.
	 */
	private final List<L> listeners = new CopyOnWriteArrayList<>();

	private ListenerList() {
	}

	public static <L> ListenerList<L> build() {
		return new ListenerList<>();
	}

	public void add(final L listener) {
		// Null and duplicate listeners are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void remove(final L listener) {
		// Removing a listener that is not held does nothing.
		listeners.remove(listener);
	}

	public int size() {
		return listeners.size();
	}

	/** The listeners in the order they were added. */
	public Iterable<L> getListeners() {
		// The live list; each iteration works on a snapshot.
		return listeners;
	}
}
