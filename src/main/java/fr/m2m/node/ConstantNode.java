/*
 * Read-only node whose value is fixed when it is built; validating in the constructor caches it,
 * and nothing here ever invalidates it.
 */
package fr.m2m.node;

public class ConstantNode<T>
	extends ARONode<T>
{
	private final IROValueManager<T> valueManager;

	public ConstantNode(final T value)
	{
		valueManager = new IROValueManager<T>()
		{
			@Override
			public T computeValue()
			{
				return value;
			}
		};

		validate();
	}

	@Override
	protected IROValueManager<T> getValueManager()
	{
		return valueManager;
	}
}
