/*
 * Instance node type whose instances are ISignalInstance values; adds no members.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.xtools.dn.IInstanceNode;

public interface ISignalNode extends IInstanceNode<ISignalInstance> {

}
