/*
 * Node that builds a RafalePS from its source node and up to three optional cursors for line,
 * sequence and tir. A cursor that is null is replaced by the source's first line, sequence or tir
 * number. An interruption while reading them becomes an UnavailableInstanceException, so callers
 * see one unavailability path.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class RafalePSNode extends ARafalePSNode
{
	public RafalePSNode(IInstanceNode<IIBSTSrc> ctrNode, IIntegerNode ligCurs, IIntegerNode seqCurs, IIntegerNode tirCurs)
	{
		super(ctrNode, ligCurs, seqCurs, tirCurs);
	}

	/**
	 * Builds a fresh RafalePS from the current source and cursor values each time an instance is
	 * needed.
	 */
	@Override
	protected IPseudoSequence newInstance() throws UnavailableInstanceException
	{	
		IInstanceNode<IIBSTSrc> ctrNode = getCtrNode();
		IIBSTSrc ctr = ctrNode.getInstance();
		IIntegerNode ligCurs = getLigCurs();
		IIntegerNode seqCurs = getSeqCurs();
		IIntegerNode tirCurs = getTirCurs();
		try
		{
			// A missing cursor falls back to the source's first number for that axis, so a node
			// with no cursors reads line, sequence and tir at their first positions.
			int ligNum = (ligCurs != null) ? ligCurs.getValue() : ctr.getFirstLigneNum();
			int seqNum = (seqCurs != null) ? seqCurs.getValue() : ctr.getFirstSequenceNum();
			int tirNum = (tirCurs != null) ? tirCurs.getValue() : ctr.getFirstTirNum();
			return new RafalePS(ctr, ligNum, seqNum, tirNum);
		}
		catch (InterruptedException e)
		{
			// Interruption is reported as an unavailable instance, and the cause is kept.
			throw new UnavailableInstanceException(e);
		}
	}
}
