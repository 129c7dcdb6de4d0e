/*
 * Decides whether two parametric pieces are equivalent with respect to their weld. Two absent
 * welds match each other, and when both welds are WeldSTS only their heel widths are compared, as
 * ImpactTools computes them from the piece and the weld.
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;

public class ConfigPieceWeldComparator implements IValueComparator<Piece> {
    
    private static ConfigPieceWeldComparator instance;
    
    private ConfigPieceWeldComparator() {

    }
    
    public static ConfigPieceWeldComparator get() {
        if (instance == null) {
            instance = new ConfigPieceWeldComparator();
        }
        return instance;
    }

    @Override
    public boolean areEquivalent(Piece p1, Piece p2) {
        PieceParametrique pp1 = (PieceParametrique) p1;
        PieceParametrique pp2 = (PieceParametrique) p2;
        
        Weld w1 = pp1.getWeld();
        Weld w2 = pp2.getWeld();
        
        if (w1 == null && w2 == null) {
            return true;
        }
        
        // One weld present and the other absent always counts as a difference.
        if (w1 == null || w2 == null) {
            return false;
        }
        
        // Any pairing other than two WeldSTS, such as two welds of another Weld type, falls
        // through to true without comparing anything.
        if (w1 instanceof WeldSTS && w2 instanceof WeldSTS) {
            WeldSTS ws1 = (WeldSTS) w1;
            WeldSTS ws2 = (WeldSTS) w2;
            if (ImpactTools.getHeelWidth(pp1, ws1) != ImpactTools.getHeelWidth(pp2, ws2)) {
                return false;
            }
            
        }
        
        return true;
    }

}
