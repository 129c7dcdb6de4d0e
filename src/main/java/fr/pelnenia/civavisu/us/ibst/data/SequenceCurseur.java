package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Classe object representant un curseur sur un numero de sequence pour un IIBSTSrc
 */
public class SequenceCurseur extends IntegerNode
{
    /**
     * Constructeur.
     * @param rNumSeqNode  valueNode du signal utilise
     * @param srcNode      le source du curseur
     */
    public SequenceCurseur(IValueNode<Double> rNumSeqNode, 
                           IInstanceNode<IIBSTSrc> srcNode)
    {
        // The source is mandatory, while rNumSeqNode may be null, in which case the cursor holds
        // its own value.
        if (srcNode == null)
            throw new IllegalArgumentException();
        this.rNumSeqNode=rNumSeqNode;
        this.srcNode=srcNode;
        listenTo(rNumSeqNode);
        listenTo(srcNode);
        cancelInstance();
    }
    
    @Override
    public void setAjusting(boolean ajusting) {
    	// When linked, adjustment and values go to the driving node. Otherwise this node handles
    	// them itself, clamped to the sequence range.
    	if (rNumSeqNode != null) {
        	rNumSeqNode.setAjusting(ajusting);
    	}else
    		this.changeAjusting(ajusting);
    }
    
    @Override
    public void setValue(Integer v) {
    	if (rNumSeqNode != null) {
        	// Math.round on an int only widens it, so the value reaches the linked node as a whole
        	// number.
        	rNumSeqNode.setValue((double) Math.round(v));
    	}else
    		try {
				resetValue(v);
			} catch (InterruptedException e) {
			}
    }
    
    @Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
        Object evtsrc = evt.getSource();
        // Getting property name.
        String propnam = evt.getPropertyName();
        if ((evtsrc == srcNode) && (propnam == "GridChange"))
            cancelInstance();
        super.handlePropertyChangeEvent(evt);
    }
		
    /**
     * La dependance du IIBSTSrc au rNumSeq
     */
    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IValueNode<Double> rNumSeqNode;
    
    @Override
    protected void postProcessTransaction() 
    		throws UnavailableInstanceException, InterruptedException
    {
        // Fails under -ea when the source is invalid. Without assertions, the update is simply
        // skipped.
        assert(srcNode.isValid());
        if (srcNode.isValid()) {
			resetValue();
        }
    }
    
    /**
     * Reinitialise la position du curseur.
     */
    private void resetValue() 
    		throws UnavailableValueException, InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
    	// Adds 0.5 before truncating, so 4.5 gives 5. Negative values do not round symmetrically,
    	// but the clamp below bounds the result.
    	int val = rNumSeqNode != null ? 
					((int)(rNumSeqNode.getValue() + 0.5))
					: src.getFirstSequenceNum();
		resetValue(val);
    }
    
    /**
     * Reinitialise la position du curseur au numero donne.
     * @param v numero de la sequence, ramene dans l'intervalle des
     * 			sequences de la source.
     */
    private void resetValue(int v) throws InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		int min = src.getFirstSequenceNum();
		int max = min + src.getNbSequence() - 1;
		// Clamps to first..first+nbSequence-1. For example, first 1 and 10 sequences give 1..10,
		// so 12 becomes 10.
		if (v < min) {
			v = min;
		} else if (v > max){
			v = max;
		}
		super.setValue(v);
    }
}
