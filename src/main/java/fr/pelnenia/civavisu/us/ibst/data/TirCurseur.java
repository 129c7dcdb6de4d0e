package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Classe object representant un curseur sur les tirs pour un IIBSTSrc
 */
public class TirCurseur extends IntegerNode
{
    /**
     * Constructeur.
     * @param rNumTirNode  valueNode du signal utilise
     * @param srcNode      le source du curseur
     */
    public TirCurseur(IValueNode<Double> rNumTirNode, 
                      IInstanceNode<IIBSTSrc> srcNode)
    {
        // The source is mandatory. rNumTirNode may be null, in which case the cursor stores its
        // own clamped value.
        if (srcNode == null)
            throw new IllegalArgumentException();
        this.rNumTirNode=rNumTirNode;
        this.srcNode=srcNode;
        listenTo(rNumTirNode);
        listenTo(srcNode);
        cancelInstance();
    }

    @Override
    public void setAjusting(boolean ajusting) {
    	// When linked, adjustment is forwarded. Otherwise the inherited behaviour is used, unlike
    	// SequenceCurseur, which calls changeAjusting.
    	if (rNumTirNode != null) {
        	rNumTirNode.setAjusting(ajusting);
    	} else
    		super.setAjusting(ajusting);
    }
    
    @Override
    public void setValue(Integer v) {
    	if (rNumTirNode != null) {
        	// Casting to a whole number keeps the linked node on integral shot numbers.
        	rNumTirNode.setValue((double) Math.round(v));
    	}
		else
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
     * La dependance du IIBSTSrc au rNumTir
     */
    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IValueNode<Double> rNumTirNode;
    
    @Override
    protected void postProcessTransaction() 
    		throws UnavailableInstanceException, InterruptedException
    {
        // Fails under -ea when the source is invalid. Otherwise the reset is skipped.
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
    	// Adds 0.5 before truncating, so 2.5 gives 3. The value is then clamped to the shot range.
    	int val = rNumTirNode != null ?
					((int)(rNumTirNode.getValue() + 0.5))
					: src.getFirstTirNum();
		resetValue(val);
    }
    
    /**
     * Reinitialise la position du curseur au numero donne.
     * @param v numero du tir, ramene dans l'intervalle des tirs de la
     * 			source.
     */
    private void resetValue(int v) throws InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		int min = src.getFirstTirNum();
		int max = min + src.getNbTir() - 1;
		// Clamps to first..first+nbTir-1. For example, first 0 and 4 shots give 0..3, so -2
		// becomes 0.
		if (v < min) {
			v = min;
		} else if (v > max){
			v = max;
		}
		super.setValue(v);
    }
}
