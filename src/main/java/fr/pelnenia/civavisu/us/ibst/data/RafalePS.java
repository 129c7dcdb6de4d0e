/*
 * Pseudo-sequence over the rafales of one line, sequence and tir, whose signals are fetched
 * directly from the source through getSignal.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class RafalePS extends ARafalePS
{
	public RafalePS(IIBSTSrc ctr, int ligCtrNum, int seqCtrNum, int tirCtrNum) throws UnavailableInstanceException
	{
		super(ctr, ligCtrNum, seqCtrNum, tirCtrNum);
	}

	/**
	 * Passes the four numbers through unchanged in the same order, with the tir index in the
	 * second position.
	 */
	@Override
	protected Signal buildSignal(int ligCtrNum, int numTir, int seqCtrNum, int tirCtrNum) throws InterruptedException
	{
		return getCtr().getSignal(ligCtrNum, numTir, seqCtrNum, tirCtrNum);
	}
}
