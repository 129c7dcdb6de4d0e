/*
 * Builds the node that supplies an IDomainDefinition from a source node, cursor position nodes and
 * fixed-status nodes. The overload taking Double cursors returns a QtyDomainDefInstanceNode. The
 * overload taking Integer cursors returns a DomainDefInstanceNode with a separate Double balMec
 * cursor. Both read the cursor array by fixed index, in the same slot order
 * FixedCursorIDNodeHandler uses: 0 IncMec, 1 BalMec, 2 BalElec/sequence, 3 Tir, 5 Channel.
 */
package fr.pelnenia.civavisu.us.ibst.data.acc;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.visudck.us.ibst.data.DomainDefInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public final class DomainDefinitionNodeProvider {
	private DomainDefinitionNodeProvider() {}
	/**
	 * @return a new domain definition instance node
	 */
	public static final IInstanceNode<IDomainDefinition> buildDomainDefNode(IInstanceNode<IIBSTSrc> srcNode, IROValueNode<Double>[] cursorsNodes, IROValueNode<EFixedCursorID> incMecFixedNode, IROValueNode<EFixedCursorID> balMecFixedNode, IROValueNode<EFixedCursorID> balElecFixedNode, IROValueNode<EFixedCursorID> tirFixedNode, IROValueNode<EFixedCursorID> channelFixedNode) {
		IInstanceNode<IDomainDefinition> domainDefNode = null;
		
		// The constructor expects seq, tir, incMec, balMec, channel, hence indices 2, 3, 0, 1, 5.
		// Index 4 is not read, but the array needs at least six entries or indexing throws
		// ArrayIndexOutOfBoundsException.
		domainDefNode = new QtyDomainDefInstanceNode(cursorsNodes[2], cursorsNodes[3], cursorsNodes[0], cursorsNodes[1], cursorsNodes[5], srcNode, incMecFixedNode, balMecFixedNode, balElecFixedNode, tirFixedNode, channelFixedNode);
		
		return domainDefNode;
	}
	
	public static final IInstanceNode<IDomainDefinition> buildDomainDefNode(IInstanceNode<IIBSTSrc> srcNode, IROValueNode<Integer>[] cursorsNodes, IROValueNode<Double> qteBalMecCursorNode, IROValueNode<EFixedCursorID> incMecFixedNode, IROValueNode<EFixedCursorID> balMecFixedNode, IROValueNode<EFixedCursorID> balElecFixedNode, IROValueNode<EFixedCursorID> tirFixedNode, IROValueNode<EFixedCursorID> channelFixedNode) {
		IInstanceNode<IDomainDefinition> domainDefNode = null;
		
		// Same index mapping, except the balMec position comes from qteBalMecCursorNode instead of
		// cursorsNodes[1].
		domainDefNode = new DomainDefInstanceNode(cursorsNodes[2], cursorsNodes[3], cursorsNodes[0], qteBalMecCursorNode, cursorsNodes[5], srcNode, incMecFixedNode, balMecFixedNode, balElecFixedNode, tirFixedNode, channelFixedNode);
		
		return domainDefNode;
	}
}
