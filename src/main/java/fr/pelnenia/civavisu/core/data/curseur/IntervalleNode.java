/*
 * Derived, read-only double node holding maxNode minus minNode, recomputed after each transaction
 * of the two nodes it listens to; isSettable reports false and setValue throws.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * DN calculant la valeur d'intervalle entre un min et un max donnés.
 */
public class IntervalleNode extends DoubleNode {
    
    private final IDoubleNode minNode;
    private final IDoubleNode maxNode;
    
    /**
     * Constructeur.
     * @param minNode DN valeur minimale.
     * @param maxNode DN valeur maximale.
     */
    public IntervalleNode(IDoubleNode minNode, IDoubleNode maxNode) {
        this.minNode = minNode;
        this.maxNode = maxNode;
        // The first computation may fail on an unavailable instance or an interrupt; the exception
        // is swallowed so construction completes and listening still starts.
        try {
            resetValue();
        } catch (UnavailableInstanceException | InterruptedException e) {}
        listenTo(minNode);
        listenTo(maxNode);
    }
    
    @Override
    public boolean isSettable() {
        return false;
    }
    
    @Override
    public void setValue(Double v) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        resetValue();
    }

    private void resetValue() throws UnavailableInstanceException, InterruptedException {
        // Example: min 2.5 and max 7.0 give 4.5; a max below the min gives a negative value.
        double intervalle = (maxNode.getValue() - minNode.getValue());
        changeCurrentValue(intervalle);
    }
    
}
