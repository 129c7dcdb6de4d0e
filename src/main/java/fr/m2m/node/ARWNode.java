/*
 * Read-write node that sends each setValue to its value manager's changeValue.
 */
package fr.m2m.node;

public abstract class ARWNode<T>
	extends ARONode<T>
	implements IRWNode<T>
{
	@Override
	public void setValue(T value)
	{
		getValueManager().changeValue(value);
	}

	@Override
	protected abstract IRWValueManager<T> getValueManager();
}
