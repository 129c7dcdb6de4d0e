/*
 * Treats two parametric pieces as equivalent when their materials have equal longitudinal and
 * transverse wave speeds, compared with !=. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public class ConfigMaterialComparator implements IValueComparator<Piece> {
    private static ConfigMaterialComparator instance = null;
    
    private ConfigMaterialComparator() {
    }
    
    public static ConfigMaterialComparator get() {
        if (instance == null) {
            instance = new ConfigMaterialComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(Piece p1, Piece p2) {
        // Both arguments must be PieceParametrique, or the cast throws ClassCastException.
        PieceParametrique pp1 = (PieceParametrique)p1;
        PieceParametrique pp2 = (PieceParametrique)p2;
        
        Materiau m1 = pp1.getMateriau(); 
        Materiau m2 = pp2.getMateriau(); 
        
        // No other property of the material is compared.
        if (m1.getVitesseOndeL() != m2.getVitesseOndeL()) return false;
        if (m1.getVitesseOndeT() != m2.getVitesseOndeT()) return false;
        
        return true;
    }
}
