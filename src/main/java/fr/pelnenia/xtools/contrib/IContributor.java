package fr.pelnenia.xtools.contrib;

import fr.pelnenia.xtools.dn.IDataNode;

/**
 * A data node that pushes its elements to a collector and reports whether the collector cancelled
 * the traversal.
 */
public interface IContributor<S> extends IDataNode
{
	/**
	 * Method that define the way a collector accepts elements got from this node.
	 * 
	 * @param collector
	 *            Collector to accept.
	 * @return <code>true</code> if the collection may continue, <code>false</code> if it was canceled.
	 */
	boolean accept(ICollector<? super S> collector);
}
