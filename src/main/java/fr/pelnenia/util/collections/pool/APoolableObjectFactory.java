package fr.pelnenia.util.collections.pool;

/**
 * Une abstraction qui permet definir une classe concrete en implementant uniquement
 * la methode IPoolableObjectFactory.newObject().
 */
public abstract class APoolableObjectFactory<T> implements IPoolableObjectFactory<T>
{
	@Override
	public void activateObject(T object)
	{
	}

	@Override
	public void passivateObject(T object)
	{
	}	
}
