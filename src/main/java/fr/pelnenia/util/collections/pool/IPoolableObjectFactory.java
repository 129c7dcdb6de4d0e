package fr.pelnenia.util.collections.pool;

/**
 * Declaration de l'interface d'une usine pour l'utilisation d'objets d'un type T donne reutilisables et
 * sous pressure performantielle suffisante pour que cela vaille le coup de definir un pool pour exploiter 
 * cette reutilisabilite.
 * 
 * Dans la grande majorite des cas, cette interface gerera uniquement la creation d'un nouvel objet.
 * Si elle gere la reinitialisation d'un objet dans un etat donne,
 * il faudra prendre soin de le faire en un minimum de temps.
 */
public interface IPoolableObjectFactory<T> 
{
	/**
	 * Construction d'un nouvel objet de type T donne.
	 */
	public abstract T newObject();	
	
	/**
	 * Activation d'un objet de type T donne, c'est a l'interieur qu'il faudrait placer toute
	 * valeur d'etat interne (sauf parametre possible a transmettre comme argument
	 * si besoin) ou toute reference de valeurs exterieures (attention a ne pas conserver de references
	 * inutilement car cela peut entrainer de sous-performance et du code relativement complexe).
	 * 
	 * Note: cette methode pourra etre VIDE, c'est le cas sil ny a rien de tel a activer.
	 */
	public abstract void activateObject(T object);	
	
	/**
	 * Passivation d'un object de type T donne, c'est a l'interieur qu'il faudrait placer toute remise
	 * a valeur par defaut des references a des objets exterieurs (pour ne conserver la reference que
	 * de classe uniquement).
	 * 
	 * Note: cette methode pourra etre VIDE.
	 */
	public abstract void passivateObject(T object);
}
