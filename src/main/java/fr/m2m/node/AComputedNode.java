package fr.m2m.node;

import java.util.Arrays;
import java.util.Collection;

/**
 * <p> Title: Abstract Computed Node Class </p>
 * Node to hold a computed read-only value.
 *
 * @param <T>
 *            Type of the value stored in this node.
 */
public abstract class AComputedNode<T>
	extends ARONode<T>
{
	/**
	 * Built in a field initializer, so it exists before the constructor body registers any
	 * dependency.
	 */
	private final IROValueManager<T> valueManager = new IROValueManager<T>()
	{
		@Override
		public T computeValue()
		{
			// Runs only while the node is invalid, on a read or an eager revalidation.
			return compute();
		}
	};

	/**
	 * Duplicate dependencies are registered once. Nothing is computed here; the first getValue()
	 * computes.
	 */
	public AComputedNode(IRONode<?>... dependencies)
	{
		this(Arrays.asList(dependencies));
	}

	public AComputedNode(Collection<IRONode<?>> dependencies)
	{
		for(IRONode<?> dependency:dependencies)
		{
			addDependency(dependency);
		}
	}

	@Override
	protected IROValueManager<T> getValueManager()
	{
		return valueManager;
	}

	/**
	 * Computes the value of this node.
	 *
	 * @return The computed value.
	 */
	protected abstract T compute();
}
