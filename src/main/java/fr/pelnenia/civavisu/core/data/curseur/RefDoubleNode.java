package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * DN Double qui agit comme un miroir d'un autre DN de type {@link IDoubleNode}. <br/>
 * Sert à appliquer des convertions de valeurs vers/depuis la référence y compris avec changement d'unités.
 * 
 * @see #convertFromRef(double)
 * @see #convertToRef(double, double)
 */
public class RefDoubleNode extends DoubleNode {
    
    private IDoubleNode refNode;
    
    public RefDoubleNode(IDoubleNode refNode) {
        // The reference must be non-null at construction; setReferenceNode may later set it to
        // null.
        SmartAssert.notNull(refNode);
        this.refNode = refNode;
        listenTo(refNode);
        resetValue();
    }
    
    /**
     * Fixe l'état d'ajustement de la référence.
     */
    @Override
    public void setAjusting(boolean ajusting) {
        // Without a reference the adjusting state cannot be forwarded, so this throws.
        if (refNode == null) {
            throw new IllegalStateException();
        } else {
            refNode.setAjusting(ajusting);
        }
    }
    
    @Override
    public boolean isSettable() {        
        return refNode != null ? refNode.isSettable() : super.isSettable();
    }
    
    @Override
    public void setValue(Double v) {
        if (refNode != null) {
            // The current reference value is passed so a conversion can depend on it, for example
            // to keep a part of it.
            refNode.setValue(convertToRef(v, refNode.getValue()));
        } else { // cas particulier : modification de la valeur sans référence
            // Without a reference the value is kept locally and is not converted.
            changeCurrentValue(v);
        }
    }
    
    public void setReferenceNode(IDoubleNode refNode) {
        // Detaches from the old reference before attaching to the new one, then reloads the value
        // through convertFromRef.
        stopListening(this.refNode);
        this.refNode = refNode;
        listenTo(refNode);
        resetValue();
    }
    
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        // Each transaction reloads the value from the reference, which overrides any local value
        // while a reference is set.
        resetValue();
    }
    
    /**
     * Convertion (d'unité, et/ou de valeur) vers la référence.
     * @param value valeur convertie (dérivée).
     * @param refValue valeur de la référence.
     * @return changedValue valeur à fixer dans la référence.
     * @see #convertFromRef(double)
     */
    protected double convertToRef(double value, double refValue) {
        return value;
    }
    
    /**
     * Convertion (d'unité, et/ou de valeur) depuis la référence.
     * @param currentRef valeur de la référence.
     * @return changedValue valeur convertie (dérivée).
     * @see #convertToRef(double, double)
     */
    protected double convertFromRef(double currentRef) {
        return currentRef;
    }
    
    /**
     * Does nothing without a reference, so the last value is kept.
     */
    private void resetValue() {
        if (refNode != null) {
            changeCurrentValue(convertFromRef(refNode.getValue()));
        }
    }
    
}
