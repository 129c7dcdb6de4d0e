/*
 * A Double value node for the dynamic range whose value is the reference amplitude of the current
 * IBST source. It registers with the source node, the gain node and the dynamic node, and each
 * value is rebuilt in newInstance from the source's getAmpReference alone.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * IValueNode de {@link Double} pour la Dynamique
 *
 * Partie Civa associee a la recuperation de la dynamique
 */
public class DynamiqueNode extends AInstanceValueNode<Double> implements IValueNode<Double> {

	private final IIBSTSrcNode srcNode;    // Node de l'IBSTSrc
	private final IDoubleNode gainNode;
	private final IROValueNode<Double> dynamicNode;


    public DynamiqueNode(final IIBSTSrcNode pSrcNode, final IDoubleNode pGainNode) {
    	// The two-argument form supplies a constant dynamic node holding 1.0.
    	this(pSrcNode, pGainNode, new ConstValueNode<>(1.0d));
    }

    public DynamiqueNode(final IIBSTSrcNode pSrcNode, final IDoubleNode pGainNode, final IROValueNode<Double> pDynamicNode) {

    	this.srcNode = pSrcNode;
    	this.gainNode = pGainNode;
    	this.dynamicNode = pDynamicNode;

    	listenTo(pSrcNode);
    	listenTo(pGainNode);
    	listenTo(pDynamicNode);

        // Starts with no instance, so the first read builds one through newInstance.
        cancelInstance();
    }

    @Override
    protected IValuedInstance<Double> newInstance() throws UnavailableInstanceException {

    	final IIBSTSrc src = srcNode.getInstance();
    	double dyn;
    	try {
    		final double ampRef = src.getAmpReference();
    		// La dynamique est l'amplitude de reference
    		dyn = ampRef;
    	} catch (final InterruptedException e) {
			// An interruption while reading the reference amplitude becomes
			// UnavailableInstanceException with the interruption as its cause, so no value is
			// produced.
			throw new UnavailableInstanceException(e);
		}
    	return new ValuedInstance<>(dyn);
    }

}
