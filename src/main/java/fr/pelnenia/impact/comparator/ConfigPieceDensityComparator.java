/*
 * Decides whether two pieces count as equivalent by material density alone, ignoring every other
 * property; one lazily created instance is shared through get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public class ConfigPieceDensityComparator implements IValueComparator<Piece> {
    
    private static ConfigPieceDensityComparator instance;
    
    private ConfigPieceDensityComparator() {

    }
    
    public static ConfigPieceDensityComparator get() {
        if (instance == null) {
            instance = new ConfigPieceDensityComparator();
        }
        return instance;
    }

    @Override
    public boolean areEquivalent(Piece p1, Piece p2) {
        // Both arguments must be PieceParametrique, since any other Piece makes the cast throw
        // ClassCastException.
        PieceParametrique pp1 = (PieceParametrique) p1;
        PieceParametrique pp2 = (PieceParametrique) p2;
        
        Materiau m1 = pp1.getMateriau();
        Materiau m2 = pp2.getMateriau();
        
        // The doubles are compared exactly, so densities 7.85 and 7.850001 give false.
        if (m1.getDensity() != m2.getDensity()) {
            return false;
        }
        
        return true;
    }

}
