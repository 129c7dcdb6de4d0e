package fr.pelnenia.civa.srv;

/**
 * Interface que doit étendre tout service non paramétré
 */
public interface IRunnableService extends IImagingService {

	/**
	 * Permet d'exécuter le service
	 */
	void execute();
	
}
