/*
 * Instance holding a value whose retrieval may block and be interrupted.
 */
package fr.pelnenia.xtools.dn;

public interface IValuedInstance<V>
{

	V getValue() throws InterruptedException;

}
