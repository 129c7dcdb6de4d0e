package fr.pelnenia.util.collections.pool;

import fr.pelnenia.math.ArraysEx;

/**
 * Une classe d'implementation d'un pool non thread-safe, base sur une structure de tableau,
 * qui peut etre efficace pour un pool de taille limitee,
 * mais avec une opportunite de perte de temps potentiellement significative si le pool deborde (...).
 * La taille du pool est positif ou null.
 */
final public class ArrayPool<T> implements IPool<T> 
{
	private final IPoolableObjectFactory<T> poolableObjectFactory;
	/**
	 * Free objects sit in pool[index..length-1]; cells below index are empty.
	 */
	private Object[] pool;
	private int index = 0;

	
	/**
	 * Constructeur.
	 */
	public ArrayPool(IPoolableObjectFactory<T> poolableObjectFactory)
	{
		// Starts with one object created in advance.
		this(1, poolableObjectFactory);
	}
	
	/**
	 * Constructeur.
	 */
	public ArrayPool(int initialSize, IPoolableObjectFactory<T> poolableObjectFactory) 
	{
		if (poolableObjectFactory == null)
		{
			throw new IllegalArgumentException("poolableObjectFactory can't be null.");
		}
		
		// A negative initialSize throws NegativeArraySizeException here.
		this.pool = new Object[initialSize];
		this.poolableObjectFactory = poolableObjectFactory;
		
		for (int i = 0 ; i < initialSize ; i++)
		{
			this.pool[i] = poolableObjectFactory.newObject();
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public T get()
	{
		T object;
		
		// Once every slot has been handed out, a fresh object is created and not tracked.
		if (index < pool.length)
		{
			object = (T) pool[index];
			pool[index] = null;
			index++;
		}
		else
		{
			object = poolableObjectFactory.newObject();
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
				
		// The duplicate check runs only with assertions enabled and scans the whole array.
		assert checkNotAlreadyInPool(object);
		
		poolableObjectFactory.passivateObject(object);
		
		// Objects fill downward from index, so a release after get() refills the slot just
		// emptied.
		index--;
		if (index >= 0)
		{
			pool[index] = object;
		}
		else
		{
			// On overflow the array doubles and existing objects move to the upper half. For
			// example, length 4 becomes 8 with the old objects at 4..7 and index set to 3.
			final int oldLength = pool.length;
			final int newLength;
			if (oldLength == 0)
			{
				newLength = 1;
			}
			else
			{
				newLength = 2 * oldLength;
			}
			Object[] newPool = new Object[newLength];
			System.arraycopy(pool, 0, newPool, oldLength, oldLength);
			index = (newLength - oldLength) - 1;
			pool = newPool;
			pool[index] = object;
		}
	}
	
	private boolean checkNotAlreadyInPool(T object)
	{
		assert object != null;
		
		// Permet d'eviter les risques de remettre en pool un objet dans lequel on conserve une reference
		if (ArraysEx.contains(pool, object))
		{
			throw new IllegalArgumentException("Object " + object + " already in pool.");
		}
		else
		{
			return true;
		}
	}
}
