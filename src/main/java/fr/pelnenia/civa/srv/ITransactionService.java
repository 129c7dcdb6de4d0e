package fr.pelnenia.civa.srv;

/**
 * Interface générique pour les services de l'application ayant une durée de traitement non négligeable<br>
 * Le travail peut-être annulé en appelant la fonction cancel()
 * <br><br>
 * Ces services disposent de fonctions communes:<br>
 * 	 - Annuler le traîtement<br>
 *	 - Récuperer l'état du service (en traitement, pas en traitement)<br>
 * 
 * 
 * /!\
 * Attention il faut toujours libérer les ressources/locks lors du canceled du service. Il doit être
 * considéré comme un état d'erreure.
 * UnLock, nettoyage des éventuels fichiers intermédiaires, envoi des notifications de mise à jour...<br>
 * 
 */
public interface ITransactionService extends IImagingService{

	/**
	 * Cancelling counts as an error end: locks must be released and listeners notified.
	 */
	void cancel();
	
	boolean isRunning();
	
	/**
	 * Permet de savoir d'un service est incompatible avec un autre service ou les descendants.<br>
	 * Cela-peut-être le cas si le service travaille sur les mêmes données.<br>
	 */
	boolean isIncompatibleWith(final IImagingService other);
	
	/**
	 * Permet de récuperer la classe de base pour la clef du service
	 */
	public Class<? extends ITransactionService> getServiceKey();
}
