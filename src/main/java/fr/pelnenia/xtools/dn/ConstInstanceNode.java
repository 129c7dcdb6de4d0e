/*
 * Data node holding one instance fixed at construction, which getInstance returns unchanged.
 */
package fr.pelnenia.xtools.dn;

public class ConstInstanceNode<T> extends ADataNode implements IInstanceNode<T> {
	private final T instance;

	public ConstInstanceNode(T instance) {
		super();
		this.instance = instance;
	}

	@Override
	public final T getInstance() throws UnavailableInstanceException {
		return this.instance;
	}
}
