package fr.pelnenia.util.collections.pool;

/**
 * Declaration d'une interface qui decrit la gestion d'un pool d'objets d'un type T donne.
 */
public interface IPool<T> 
{
	/**
	 * Renvoie une reference de l'objet non null est nouveau (si creation) ou a regenerer,
	 * celle-ci devant etre rendue dans le pool.
	 * Certaines usages de release() imposent un tel schema, comme par exemple:
	 * try { reusableObject = pool.get(); ... } finally { pool.release(reusableObject); }
	 */
	public abstract T get();
	
	/**
	 * Rend un objet donne pour une reutilisation ulterieure.
	 * On peut pour cela se fonder sur une methode remettant l'objet a l'etat initial,
	 * cet etat etant definit par et derivant de la representation d'une classe.
	 */
	public abstract void release(T object);
}
