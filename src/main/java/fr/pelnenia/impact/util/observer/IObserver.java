package fr.pelnenia.impact.util.observer;

/**
 * Receives exactly the msg and values passed to IObservable.notifyObservers.
 */
public interface IObserver {


	/**
	 * Notification
	 * @param msg donnée modifiée dans l'observable
	 * @param values tableau de valeurs associé aux données modifiées
	 */
	public void update(IObservable.Message msg, Object... values);
}
