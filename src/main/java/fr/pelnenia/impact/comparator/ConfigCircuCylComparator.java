/*
 * Decides whether two parametric pieces are equivalent, compared on geometry class. For an
 * external cylinder it also checks orientation, angular sector, outer radius and whether a weld is
 * present. Geometries of any other matching class are treated as equivalent. A single instance is
 * created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

public class ConfigCircuCylComparator implements IValueComparator<Piece> {
    private static ConfigCircuCylComparator instance = null;
    
    private ConfigCircuCylComparator() {
    }
    
    public static ConfigCircuCylComparator get() {
        if (instance == null) {
            instance = new ConfigCircuCylComparator();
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
        
        // A class mismatch returns false at once. Past this line both geometries have the same
        // class, so the two pattern tests below are true or false together.
        if (g1.getClass() != g2.getClass()) return false;
        if (g2 instanceof CylindreExterne ce2 && g1 instanceof CylindreExterne ce1) {
            {
                EnumOrientation o1 = ce1.getOrientation();
                EnumOrientation o2 = ce2.getOrientation();
                
                if (o1 != o2) return false;
            }
            {
                double a1 = ce1.getSecteurAngulaire();
                double a2 = ce2.getSecteurAngulaire();
                
                // This is an exact double comparison, so 90.0 and 90.0000001 differ.
                if (a1 != a2) return false;  
            }
            {
                double r1 = ce1.getRayonExterne();
                double r2 = ce2.getRayonExterne();
                
                if (r1 != r2) return false;  
            }
            {
                Weld w1 = pp1.getWeld();
                Weld w2 = pp2.getWeld();
                
                // Only the presence of a weld is compared, not its contents. One null weld and one
                // non-null weld give false, while two different welds pass.
                if ((w1 == null && w2 != null)||(w2 == null && w1 != null)) return false;
            }
        }
        
        // Any non-cylinder geometry reaches this line once its class has matched.
        return true;
    }
}
