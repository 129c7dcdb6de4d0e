package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

/**
 * DN Entier qui agit comme un miroir d'un autre DN IIntegerNode. <br/>
 * Sert à appliquer des convertions de valeurs y compris avec changement d'unités
 *
 */
public class IntDepNode extends IntegerNode {
    
    private IIntegerNode refNode;
    
    public IntDepNode(IIntegerNode refNode) {
        this.refNode = refNode;
        listenTo(refNode);
        resetValue();
    }
    
    @Override
    public boolean isSettable() {        
        return refNode != null ? refNode.isSettable() : super.isSettable();
    }

    @Override
    public void setValue(Integer v) {
        // Writes go to the reference through convertToRef; this node's own value is refreshed
        // later from the reference in postProcessTransaction.
        if (refNode != null) {
            refNode.setValue(convertToRef(v, refNode.getValue()));
        } else { // cas particulier : modification de la valeur sans référence
            changeCurrentValue(v);
        }
    }
    
    public void setReferenceNode(IIntegerNode refNode) {
        // Stops listening to the previous reference before switching, so it no longer drives this
        // node.
        stopListening(this.refNode);
        this.refNode = refNode;
        listenTo(refNode);
        resetValue();
    }
    
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        resetValue();
    }
    
    /**
     * Identity by default; subclasses override this together with convertFromRef to keep both
     * directions consistent.
     */
    protected int convertToRef(int value, int refValue) {
        return value;
    }
    
    protected int convertFromRef(int currentRef) {
        return currentRef;
    }

    private void resetValue() {
        if (refNode != null) {
            changeCurrentValue(convertFromRef(refNode.getValue()));
        }
    }
    
}
