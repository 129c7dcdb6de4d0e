package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Classe donnant le signal de sequence.
 * Ce signal depend :
 * - du numero de ligne,
 * - du numero de rafale,
 * - du numero de tir.
 */
class SequencePS extends ASequencePS {

	/**
	 * Constructeur.
	 * @param ctr la source de donnees associee
	 * @param ligCtrNum numero du curseur s'il existe, sinon le numero a 
	 * 	prendre en compte
	 * @param rafCtrNum numero du curseur s'il existe, sinon le numero a 
	 * 	prendre en compte
	 * @param tirCtrNum numero du curseur s'il existe, sinon le numero a 
	 * 	prendre en compte
	 * @throws UnavailableInstanceException 
	 */
	public SequencePS(IIBSTSrc ctr,
			int ligCtrNum, int rafCtrNum, int tirCtrNum) 
			throws UnavailableInstanceException {
		super(ctr, ligCtrNum, rafCtrNum, tirCtrNum);
	}

	@Override
	protected Signal buildSignal(int ligCtrNum, int rafCtrNum, int numTir,
			int tirCtrNum) throws InterruptedException {
		// The source's argument order is line, burst, sequence, shot. Here the per-item number
		// fills the sequence slot.
		return getCtr().getSignal(ligCtrNum, rafCtrNum, numTir, tirCtrNum);
	}

}
