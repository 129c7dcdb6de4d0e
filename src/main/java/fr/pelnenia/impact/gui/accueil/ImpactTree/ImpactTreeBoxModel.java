package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners that the check boxes of the multiple selection changed.
 */
public class ImpactTreeBoxModel {

	/**
	 * Listeners may add or remove listeners while an event is being fired; each fire walks a
	 * snapshot.
	 */
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	public void addSelectedBoxListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeSelectedBoxListener(Runnable listener) {
		listeners.remove(listener);
	}

	public void fireListenersSelectedBox() {
		for (Runnable listener : listeners) {
			listener.run();
		}
	}
}
