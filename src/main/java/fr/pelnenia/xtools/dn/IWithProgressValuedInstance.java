/*
 * Interruptible value retrieval that reports its progress to a supplied monitor.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.util.IProgressModelMonitor;

public interface IWithProgressValuedInstance<V>
{

	V getValue(IProgressModelMonitor monitor) throws InterruptedException;

}
