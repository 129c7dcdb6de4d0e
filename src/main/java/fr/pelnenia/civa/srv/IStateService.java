package fr.pelnenia.civa.srv;

/**
 * Interface générique définissant un service avec une notion de mode/état courant.<br>
 * Les états sont ici des IServiceParameter à passer à la méthode execute du service.<br>
 * Une méthode getCurrentState permet de récuperer l'état courant
 */

public interface IStateService<T extends IServiceParameter> extends IServiceWithParameter<T> {

	/**
	 * Permet de récuperer le mode courant du service (!=null)
	 */
	T getCurrentState();
	
}
