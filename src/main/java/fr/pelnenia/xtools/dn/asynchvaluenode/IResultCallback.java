package fr.pelnenia.xtools.dn.asynchvaluenode;

/**
 * Interface de callback (rappel) utilisée pour la notification de la valeur
 * calculée asynchrone par une instance implémentant {@link IAsynchValuedInstance}.
 *
 *
 *
 */
public interface IResultCallback<V>
{

	/**
	 * Enumération des états de validité possibles en retour du callback :
	 * <ul>
	 * <li>{@link #SUCCESS} : tout s'est déroulé correctement
	 * <li>{@link #ERROR} : erreur de fonctionnement du côté du builder.
	 * <li>{@link #INTERRUPTED} : le calcul a été interrompu.
	 * </ul>
	 */
	public enum EnumResultStatus
	{
		/**
		 * Only SUCCESS means the result is meant to be used.
		 */
		SUCCESS,
		/**
		 * ERROR and INTERRUPTED may come with a null result; the callback contract treats null as
		 * a failed or interrupted computation.
		 */
		ERROR,
		INTERRUPTED,
	}

	/**
	 * Appelée lorsque l'instance appelant a terminée son calcul asynchrone via
	 * {@link IAsynchValuedInstance#getAsynchValue(fr.pelnenia.xtools.progressstatus.IProgressStatusModel, IResultCallback)}.
	 *
	 * <p>
	 * <b>Attention, cette méthode peut s'exécuter depuis un autre thread que
	 * le thread de scheduling du programme.</b><br>
	 * Par contre, il est possible d'exécuter des
	 * méthodes du modèle via {@link IAsynchValuedInstance#executeAtomic(Runnable)}.</p>
	 *
	 * <p>
	 * Si <code>result</code> est null,
	 * on en déduit que le calcul n'a pas pu s'exécuter correctement ou a
	 * été interrompu.</p>
	 *
	 * @param result la valeur calculée.
	 * @param status l'état du calcul.
	 * @param asynchValuedInstance l'instance ayant effectué le calcul.
	 */
	public void valueComputed(V result, EnumResultStatus status, IAsynchValuedInstance<V> asynchValuedInstance);

}
