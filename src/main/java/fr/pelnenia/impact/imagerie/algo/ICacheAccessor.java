package fr.pelnenia.impact.imagerie.algo;

/**
 * Permet la récupération d'un cache dans un accesseur.
 */
public interface ICacheAccessor<T> {
	/**
	 * The cache type T is chosen by each accessor that implements this.
	 */
	public T getCache();
}
