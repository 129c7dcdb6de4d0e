package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;

import java.util.concurrent.Future;

/**
 * Instance valorisée pouvant être calculée de manière asynchrone.
 *
 * <p>Cette interface porte un type générique <code>V</code> correspondant au
 * type de valeur retournée par l'instance.<br>
 * Le retour de la valeur calculée se fait via l'interface
 * {@link IResultCallback}, afin de garder un controle sur l'interruption ou le
 * passage en erreur.<br>
 * Dans le cas où l'implémentation utilise un support exécuté de manière
 * asynchrone, l'implémentation peut choisir de n'enregistrer le
 * {@link IResultCallback} que pour finaliser sa construction.
 * <br>
 * <p>
 * <b>
 * Important : <br>
 * Ce type de Node ne possède pas de valeur synchrone. <br>
 * Si besoin, il est donc nécessaire que l'implémentation ajoute en
 * interne une InstanceValueNode pour posséder sa valeur synchrone.
 * <b>
 *
 */
public interface IAsynchValuedInstance<V> extends IHierarchicalDataItem
{
	/**
	 * Constante . Durée estimée d'un calcul sans connaissance profonde de
	 * l'implémentation de l'{@link IAsynchValuedInstance}.
	 *
	 * <p>L'unité est la seconde.</p>
	 */
	public static final double DEFAULT_PROGRESS_DURATION	= 5e-10;


	/**
	 * @return le nom de l'instance courante.
	 *
	 * <p>Ceci est utile principalement utile au debug.</p>
	 */
	public String getName( );

	/**
	 * Calcul asynchrone la valeur associée à l'instance.
	 *
	 * <p>Toutes les tâches effectuée, y compris le calcul de la valeur sont
	 *  <u>sensées s'exécutée dans un thread séparé</u>.
	 * Ainsi, si besoin, elles doivent elle-même exécuter le calcul final via
	 * {@link #executeAtomic(Runnable)}.</p>
	 *
	 * <p>Le résultat du calcul se fait via <code>interfaceCallback</code>.</p>
	 *
	 * <p>La retour du {@link Future} est donné à titre indicatif, afin de <b>détecter</b>
	 * la fin de la tâche dans le thread appelant. Ce dernier <b>ne doit pas</b>
	 * forcément récupérer la valeur par cette interface, car elle a déjà été
	 * passée via
	 * {@link IResultCallback#valueComputed(Object, IResultCallback.EnumResultStatus, IAsynchValuedInstance)}.</p>
	 *
	 * @param progress le modèle de progression à utiliser.
	 * @param interfaceCallback le callback à utiliser pour signaler le calcul
	 * de la valeur de l'instance.
	 *
	 * @return le pojet {@link Future} .
	 */
	public abstract Future<V> getAsynchValue(IProgressStatusModel progress, IResultCallback<V> interfaceCallback);

	/**
	 * Version de {@link #getAsynchValue(IProgressStatusModel, IResultCallback)} appelée
	 * depuis une instance cliente.
	 *
	 * <p>Elle s'assure qu'une boucle infini ne se produit pas entre l'implémentation
	 * et le client passé à cette méthode.</p>
	 *
	 * @param interfaceCallback le callback à utiliser.
	 * @param client le client à  ignorer (ni enregistré, ni notifié)
	 *
	 * @return le future associé à la demande.
	 */
	public abstract Future<V> getAsynchValueFromClientInstance(IResultCallback<V> interfaceCallback, IAsynchValuedInstance<?> client);

	/**
	 * Version synchrone de {@link #getAsynchValueFromClientInstance(IResultCallback, IAsynchValuedInstance)}.
	 * Ne doit être utilisé que lorsqu'on est soit dans un thread de builder,
	 * soit sur un appel synchrone explicite.
	 *
	 * @param client le client à ignorer.
	 * @return la valeur de l'instance.
	 * @throws InterruptedException si le calcul est interrompu.
	 */
	public abstract V getSynchValueFromClientInstance(IAsynchValuedInstance<?> client) throws InterruptedException;

	/**
	 * @return l'état d'avancement cumulé.
	 */
	public abstract IROProgressStatusModel getCumulatedProgress( );

	/**
	 * Retourne une estimation de la durée totale en secondes du calcul de l'instance.
	 *
	 * <p>Cette méthode doit tenir compte de ses <b>dépendances</b> dans son algorithme.</p>
	 *
	 * <p>Cette estimation doit permettre de créer l'état d'avancement,
	 * mais aussi de pouvoir supposer si le lancement du calcul d'une pipeline
	 * sera long ou court.</p>
	 *
	 * @return l'estimation de la durée totale exprimée en secondes.
	 */
	public abstract double getEstimatedCumulatedComputationDurationSec( );

	/**
	 * Exécute le runnable <code>executor</code> de manière atomique dans le
	 * scheduling de l'implémentation du programme.
	 *
	 * <p>Dans le cas d'une implémentation monothreadée, <code>executor</code>
	 * est seulement exécuté en direct.<br>
	 * Dans le cas d'une implémentation asynchrone, <code>executor</code> est exécuté
	 * par la thread de scheduling de l'interface utilisateur.</p>
	 *
	 * <p><b>Attention :</b> il n'est en <u>aucun cas possible</u> d'exécuter cette
	 * méthode depuis un code à l'intérieur d'un builder de l'instance,
	 * car ceci produirait un DeadLock :
	 * <pre>
	 * builder {
	 *     ...
	 *
	 *     // Cette méthode attend dur un join du main thread, mais comme il est dans une
	 *     // attente infinie, il ne terminera jamais...
	 *     instanceToBuild.executeAtomic(...);
	 * }
	 * </pre>
	 * </p>
	 *
	 * @param executor le traitement à exécuter.
	 */
	public abstract void executeAtomic(Runnable executor);

}
