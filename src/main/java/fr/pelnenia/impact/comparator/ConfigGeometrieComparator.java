/*
 * Treats two parametric pieces as equivalent when their geometries have the same runtime class,
 * ignoring every dimension. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public class ConfigGeometrieComparator implements IValueComparator<Piece> {
    private static ConfigGeometrieComparator instance = null;
    
    private ConfigGeometrieComparator() {
    }
    
    public static ConfigGeometrieComparator get() {
        if (instance == null) {
            instance = new ConfigGeometrieComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(Piece p1, Piece p2) {
        // Both arguments must be PieceParametrique, or the cast throws ClassCastException.
        PieceParametrique pp1 = (PieceParametrique)p1;
        PieceParametrique pp2 = (PieceParametrique)p2;
        
        Geometrie g1 = pp1.getGeometrie(); 
        Geometrie g2 = pp2.getGeometrie();
        
        if (g1.getClass() != g2.getClass()) return false;
        
        return true;
    }
}
