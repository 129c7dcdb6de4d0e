/*
 * Value getter that may block and can be interrupted while waiting.
 */
package fr.pelnenia.xtools.dn;

public interface IValueAccessor<V>
{
	V getValue() throws InterruptedException;
}
