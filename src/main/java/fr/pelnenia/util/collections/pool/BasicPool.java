package fr.pelnenia.util.collections.pool;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Une classe d'implementation d'un pool non thread-safe, basee sur une pile LIFO.
 */
final public class BasicPool<T> implements IPool<T> 
{
	private final IPoolableObjectFactory<T> poolableObjectFactory;
	/**
	 * Freed objects are reused last-in, first-out.
	 */
	private final Queue<T> pool = Collections.asLifoQueue(new LinkedList<T>()); 
	/**
	 * Holds one freed object outside the queue, so a get() right after a release() skips the
	 * queue.
	 */
	private T fastAccess = null; // optimisation de la vitesse d'acces pour la presque totalite des cas
	
	/**
	 * Constructeur.
	 */
	public BasicPool(IPoolableObjectFactory<T> poolableObjectFactory) 
	{
		if (poolableObjectFactory == null)
		{
			throw new IllegalArgumentException("poolableObjectFactory can't be null.");
		}
		this.poolableObjectFactory = poolableObjectFactory;
	}
	
	@Override
	public T get()
	{
		T object;
		if (fastAccess != null)
		{
			object = fastAccess;
			fastAccess = null;
		}
		else
		{
			// poll() returns null on an empty queue, which leads to creating a new object.
			object = pool.poll();
			if (object == null)
			{
				object = poolableObjectFactory.newObject();
			}
		}
		poolableObjectFactory.activateObject(object);
		return object;
	}

	@Override
	public void release(T object)
	{
		if (object == null)
		{
			throw new IllegalArgumentException("object can't be null.");
		}
		assert checkNotAlreadyInPool(object);
		
		poolableObjectFactory.passivateObject(object);
		// A released object fills fastAccess first and goes to the queue only when that slot is
		// taken.
		if (fastAccess == null)
		{
			fastAccess = object;
		}
		else
		{
			pool.add(object);
		}
	}
	
	private boolean checkNotAlreadyInPool(T object)
	{
		assert object != null;
		
		// Permet d'eviter les risques de remettre en pool un objet dans lequel on conserve une reference
		if (pool.contains(object))
		{
			throw new IllegalArgumentException("Object " + object + " already in pool.");
		}
		else
		{
			return true;
		}
	}
}
