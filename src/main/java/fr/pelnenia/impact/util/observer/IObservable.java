package fr.pelnenia.impact.util.observer;

/**
 * Observers tell notifications apart only by Message. The content and order of values depend on
 * the message sent.
 */
public interface IObservable {
	
  	/**
	  * Message envoyé par l'observable pour notifier les observer
	  */
	public enum Message { 		
		MSG_TPS_CALCULS_SCHEDULER,
		MSG_SLEEP_TIME_SCHEDULER,
		MSG_PERIODE_REELLE_SCHEDULER,
		MSG_PERIODE_THEORIQUE_SCHEDULER,
		MSG_NUM_TRAME, 
		MSG_AUTOMATE_PERIOD_VALUE, 
		MSG_COORD_CONTEXT_CHANGE,
		
		/**
		 * These messages come in DEBUT/FIN pairs that mark the start and end of the same step.
		 */
		DB_MSG_DEBUT_FRAGMENTIMAGE,
		DB_MSG_FIN_FRAGMENTIMAGE,
		DB_MSG_DEBUT_CONSTRUCTION,
		DB_MSG_FIN_CONSTRUCTION,
		DB_MSG_DEBUT_CONSTRUCTION_ALGO,
		DB_MSG_FIN_CONSTRUCTION_ALGO,
		DB_MSG_DEBUT_CONSTRUCTION_IMAGE,
		DB_MSG_FIN_CONSTRUCTION_IMAGE,
		DB_MSG_DEBUT_COPIE_TRAME,
		DB_MSG_FIN_COPIE_TRAME,
		DB_MSG_DEBUT_CONSTRUCTION_FRAGMENT_IMAGE,
		DB_MSG_FIN_CONSTRUCTION_FRAGMENT_IMAGE,
		DB_MSG_DEBUT_ITERATION,
		DB_MSG_FIN_ITERATION;
		
		
	}
	
	/**
	 * Notification des observers, le message est utilisé pour différencier les différentes notifications
	 * @param msg nom des données
	 * @param values tableau de valeurs associé aux données modifiées
	 */
	public void notifyObservers(Message msg, Object... values);
	
	/**
	 * Ajout d'un observer à la liste des observers, l'observer sera notifié si notifyObservers est appelé
	 * @param observer l'observer à ajouter
	 */
	public void addObserver(IObserver observer);
	
	/**
	 * Suppression d'un observer de la liste des observers, l'observer ne sera pas notifié si notifyObservers est appelé
	 * @param observer l'observer a enlever
	 */
	public void removeObserver(IObserver observer);
	
	/**
	 * Suppression de tous les observers de la liste des observers
	 */
	public void clearObservers();
}
