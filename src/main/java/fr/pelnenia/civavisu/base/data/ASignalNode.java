/*
 * Base for ISignalInstance instance nodes; its final getSignal returns null.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.xtools.dn.AInstanceNode;

public abstract class ASignalNode extends AInstanceNode<ISignalInstance> implements ISignalNode {

	
	public final ISignalInstance getSignal() {
		return null;
	}

}
