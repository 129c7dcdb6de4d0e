/*
 * Callback that receives a value to validate and returns no result.
 */
package fr.pelnenia.xtools.dn;

public interface IValidatorCallback<V>
{
	public abstract void validate(V value);
}
