package fr.pelnenia.civa.srv;

/**
 * Interface générique définissant un service représentant une succession d'états.<br>
 * Par exemple: un traîtement de prétraîtement définissant plusieurs étapes successives qui doivent\ peuvent
 * être exécutées dans un ordre (relatif).
 *
 * Les différents états sont representées ici par un objet de type IServiceParameter.
 */
public interface ILinkedStateService<T extends IServiceParameter> extends IStateService<T>{

	/**
	 * Permet de récuperer le prochain état (Etat suivant l'état courant)
	 * @return
	 * 	Retourne le prochain IServiceParameter service à exécuter
	 * 	Retourn null en cas d'erreur
	 */
	T getNextState();
	
	/**
	 * Permet de récuperer l'état suivant un état particulier
	 */
	T getNextState(T state);
	
}
