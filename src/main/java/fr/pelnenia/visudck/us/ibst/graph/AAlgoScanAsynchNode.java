/*
 * Abstract read-only value node whose value is an asynchronously valued instance of a scan
 * algorithm over cell data, with an empty and an initial-value constructor.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

public abstract class AAlgoScanAsynchNode extends AROValueNode<IAsynchValuedInstance<IAlgoScan<? extends ICellData>>>
{
	protected AAlgoScanAsynchNode() {}
	
	protected AAlgoScanAsynchNode(IAsynchValuedInstance<IAlgoScan<? extends ICellData>> initialValue)
	{
		super(initialValue);
	}
}
