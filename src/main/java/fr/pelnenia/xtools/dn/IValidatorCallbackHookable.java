/*
 * Lets a node take the node that supplies its validation callback.
 */
package fr.pelnenia.xtools.dn;

public interface IValidatorCallbackHookable<V>
{
	public abstract void setValidatorCallbackNode(IROValueNode<IValidatorCallback<V>> validatorCallbackNode);
}
