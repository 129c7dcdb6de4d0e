/*
 * Builds the pseudo-sequence of one ligne, rafale and tir from the source, taking each number from
 * its cursor node or, when that node is null, from the source's first number.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class SequencePSNode extends ASequencePSNode {

	public SequencePSNode(IInstanceNode<IIBSTSrc> ctrNode,
			IIntegerNode ligCurs,
			IIntegerNode rafCurs,
			IIntegerNode tirCurs) {
		super(ctrNode, ligCurs, rafCurs, tirCurs);
	}

	@Override
	protected IPseudoSequence newInstance() throws UnavailableInstanceException {
		IInstanceNode<IIBSTSrc> ctrNode = getCtrNode();
		IIBSTSrc ctr = ctrNode.getInstance();

		IIntegerNode ligCurs = getLigCurs();
		IIntegerNode rafCurs = getRafCurs();
		IIntegerNode tirCurs = getTirCurs();
		try {
			int ligNum = ligCurs != null ? ligCurs.getValue()
					: ctr.getFirstLigneNum();
			// The default rafale depends on the ligne chosen just above, so that order must hold.
			int rafNum = rafCurs != null ? rafCurs.getValue()
					: ctr.getFirstRafaleNum(ligNum);
			int tirNum = tirCurs != null ? tirCurs.getValue() 
					: ctr.getFirstTirNum();			

			return new SequencePS(ctr, ligNum, rafNum, tirNum);
		} catch (InterruptedException e) {
			// An interrupt is reported as an unavailable instance.
			throw new UnavailableInstanceException(e);
		}
	}
}
