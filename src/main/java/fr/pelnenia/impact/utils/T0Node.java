package fr.pelnenia.impact.utils;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

/**
 * Noeud qui prend en entré un {@link IIBSTSrcNode} et s'active dès que ce dernier réussi sa création et recupere la date tps_min et la rends accessible;
 *
 */
public class T0Node extends AROValueNode<Double> {
    private final IIBSTSrcNode srcNode;

    /**
     * Listens to the source node and starts with no value, so the value only becomes available
     * after the source's first transaction.
     */
    public T0Node(final IIBSTSrcNode srcNode) {
        this.srcNode = srcNode;
        listenTo(srcNode);
        cancelInstance();
    }

    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        final IIBSTSrc src = srcNode.getInstance();
        // Republishes the source's tps_min on each transaction; an unavailable source instance
        // propagates as UnavailableValueException.
        changeCurrentValue(src.getTpsMin());
    }

    @Override
    public void close() {
        // Detaches from the source node registered in the constructor.
        stopListening(srcNode);
    }
}
