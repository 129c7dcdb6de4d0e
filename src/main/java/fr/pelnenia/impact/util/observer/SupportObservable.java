package fr.pelnenia.impact.util.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain {@link IObservable}: keeps its observers and passes each message to all of them, in the
 * order they were added. Observers may be added or removed while a message is being sent.
 */
public class SupportObservable implements IObservable {

	/**
	 * Notifying walks a snapshot, so changes made during it apply from the next message. An
	 * observer added twice gets each message twice; remove drops one copy.
	 */
	private final List<IObserver> observers = new CopyOnWriteArrayList<>();

	@Override
	public void notifyObservers(Message msg, Object... values) {
		for (IObserver observer : observers) {
			observer.update(msg, values);
		}
	}

	@Override
	public void addObserver(IObserver observer) {
		observers.add(observer);
	}

	@Override
	public void removeObserver(IObserver observer) {
		observers.remove(observer);
	}

	@Override
	public void clearObservers() {
		observers.clear();
	}
}
