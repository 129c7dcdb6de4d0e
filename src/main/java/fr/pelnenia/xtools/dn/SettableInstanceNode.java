package fr.pelnenia.xtools.dn;

/**
 * An ASettableInstanceNode not meant to be subclassed: it is ready for use.
 *
 */
public final class SettableInstanceNode<T> extends ASettableInstanceNode<T> {

	/**
	 * Sets the instance.
	 * @param newinst
	 * may be <code>null</code>.
	 */
	public void setInstance(T newinst) {
		// Null is accepted and becomes the current instance.
		this.changeCurrentInstance(newinst);
	}
}
