/*
 * Integer data node whose value is forced into fixed bounds, given at construction, by clamping
 * inside setValue.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.intg.IntegerNode;

/**
 * DN entier dont les bornes sont fixes
 * 
 */
public class IntNodeBorne extends IntegerNode {
    
    private int borneInf;
    private int borneSup;

    public IntNodeBorne(int borneInf, int borneSup) {
        // The default value 0 is still clamped, so bounds 5..10 start the node at 5.
        this(borneInf, borneSup, 0);
    }
    
    public IntNodeBorne(int borneInf, int borneSup, int value) {
        this.borneInf = borneInf;
        this.borneSup = borneSup;

        setValue(value);
    }
    
    @Override
    public void setValue(Integer v) {
        // Example with bounds 0..10: 12 becomes 10, -3 becomes 0, 4 stays 4.
        v = Math.max(borneInf, Math.min(v, borneSup));
        super.setValue(v);
    }
    
    public int getBorneInf() {
        return borneInf;
    }
    
    public int getBorneSup() {
        return borneSup;
    }
    
}
