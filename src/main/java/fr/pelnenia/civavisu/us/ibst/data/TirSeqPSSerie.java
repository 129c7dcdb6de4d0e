package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Classe donnant la serie de signal d'un tir. 
 * Les signaux sont calcules pour chaque tir et regroupes dans la meme serie.
 */
public final class TirSeqPSSerie extends ATirSeqPSSerie {
	/**
	 * Constructeur.
	 * @param ctr la source de donnees associee
	 * @param ligCtrNum numero du curseur s'il existe, sinon le numero a 
	 * 				prendre en compte.
	 * @param rafCtrNum numero du curseur s'il existe, sinon le numero a 
	 * 				prendre en compte.
	 * @throws UnavailableInstanceException
	 */
	public TirSeqPSSerie(IIBSTSrc ctr, int ligCtrNum, int rafCtrNum) 
			throws UnavailableInstanceException {
		super(ctr, ligCtrNum, rafCtrNum);
	}

	/**
	 * Fills the shot slot of the source's line, burst, sequence, shot order, one call per shot in
	 * the series.
	 */
	@Override
	protected Signal buildSignal(int ligCtrNum, int rafCtrNum, int seqCtrNum,
			int numTir) throws InterruptedException {
		return getCtr().getSignal(ligCtrNum, rafCtrNum, seqCtrNum, numTir);
	}
}
