package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.xtools.dn.IInstanceNode;

/**
 * Adds nothing to IAscanFscanContext beyond the accessor type used to plug in the signal source.
 */
public interface IAscanFscanNodesSupport extends IAscanFscanContext {
	/**
	 * Gives access to the Tir or Voie signal node
	 */
	public interface ISignalAccessor{
		/**
		 * Called on every getSignalNode request, so it can return a different node over time.
		 */
		IInstanceNode<ISignalInstance> getSignalNode();
	}
}
