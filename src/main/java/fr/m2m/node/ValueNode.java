/*
 * Read-write node holding a plain value in its manager; each write stores it and invalidates, so
 * dependents go stale.
 */
package fr.m2m.node;

public class ValueNode<T>
	extends ARWNode<T>
{
	private final IRWValueManager<T> valueManager;

	public ValueNode(final T value)
	{
		valueManager = new IRWValueManager<T>()
		{
			private T currentValue = value;

			@Override
			public T computeValue()
			{
				return currentValue;
			}

			@Override
			public void changeValue(T value)
			{
				currentValue = value;
				invalidate();
			}
		};

		// Primes the cache so the first read needs no computation.
		validate();
	}

	@Override
	protected IRWValueManager<T> getValueManager()
	{
		return valueManager;
	}
}
