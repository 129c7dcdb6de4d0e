package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class TirPSNode extends ATirPSNode {

    
    /**
	 * Constructeur.
	 * @param ctrNode le node du IIBSTSrc du signal
	 * @param ligCurs noeud du curseur pour la ligne, si nul la ligne utilisee 
	 * 	sera la premiere de la source.
	 * @param rafCurs noeud du curseur pour la rafale, si nul la rafale utilisee 
	 * 	sera la premiere de la source.
	 * @param seqCurs noeud du curseur pour la sequence, si nul la sequence 
	 * 	utilisee sera la premiere de la source.
	 */
	public TirPSNode(IInstanceNode<IIBSTSrc> ctrNode,
			IIntegerNode ligCurs, IIntegerNode rafCurs,
			IIntegerNode seqCurs) {
		super(ctrNode, ligCurs, rafCurs, seqCurs);
	}

	/**
	 * An absent cursor uses the source's first line, burst or sequence. The burst default is taken
	 * for the resolved line.
	 */
	@Override
	protected IPseudoSequence newInstance() throws UnavailableInstanceException {
        IInstanceNode<IIBSTSrc> ctrNode = getCtrNode();
        IIBSTSrc ctr = ctrNode.getInstance();
        
        IIntegerNode ligCurs = getLigCurs();
        IIntegerNode rafCurs = getRafCurs();
        IIntegerNode seqCurs = getSeqCurs();
        try
        {
            int ligNum = ligCurs != null ? ligCurs.getValue()
                                    : ctr.getFirstLigneNum();
            int rafNum = rafCurs != null ? rafCurs.getValue() 
                                    : ctr.getFirstRafaleNum(ligNum);
            int seqNum= seqCurs != null ? seqCurs.getValue() 
                                    : ctr.getFirstSequenceNum();
            return new TirPS(ctr, ligNum, rafNum, seqNum);
        }
        catch(InterruptedException e)
        {
            // Interruption surfaces as an unavailable instance.
            throw new UnavailableInstanceException(e);
        }
    }
}
