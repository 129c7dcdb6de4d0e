package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public final class TirSeqPSSerieNode extends ATirSeqPSSerieNode {
	/**
	 * Constructeur.
	 * @param ctrNode le node du IBSTSrc du signal
	 * @param ligCurs noeud du curseur pour la ligne, si nul la ligne utilisee 
	 * 	sera la premiere de la source.
	 * @param rafCurs noeud du curseur pour la rafale, si nul la rafale utilisee 
	 * 	sera la premiere de la source.
	 */
	public TirSeqPSSerieNode(IIBSTSrcNode ctrNode,
			IIntegerNode ligCurs, IIntegerNode rafCurs) {
		super(ctrNode, ligCurs, rafCurs);
	}

	/**
	 * Only line and burst are fixed here. When their cursors are absent they default to the
	 * source's first line and that line's first burst.
	 */
	@Override
	protected IPseudoSequenceSerie newInstance() 
			throws UnavailableInstanceException {
        IIBSTSrcNode ctrNode = getCtrNode();
        IIBSTSrc ctr = ctrNode.getInstance();
        
        IIntegerNode ligCurs = getLigCurs();
        IIntegerNode rafCurs = getRafCurs();
        try
        {
            int ligNum = ligCurs != null ? ligCurs.getValue()
                                    : ctr.getFirstLigneNum();
            int rafNum = rafCurs != null ? rafCurs.getValue() 
                                    : ctr.getFirstRafaleNum(ligNum);
            return new TirSeqPSSerie(ctr, ligNum, rafNum);
        }
        catch(InterruptedException e)
        {
            // Interruption is reported as an unavailable instance, so callers see a single failure
            // type.
            throw new UnavailableInstanceException(e);
        }
    }
}
