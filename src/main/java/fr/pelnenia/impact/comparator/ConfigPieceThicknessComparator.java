/*
 * Decides whether two parametric pieces have the same wall thickness by reducing each geometry to
 * a primary and a secondary thickness, then comparing both pairs exactly. Plates and outer
 * cylinders have one thickness, so their secondary value is 0; nozzles use their two cylinders and
 * tee welds their E1 and E2. Cao2D5 geometries are not reduced at all: the whole comparison is
 * handed to ConfigPieceComparator.
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class ConfigPieceThicknessComparator implements IValueComparator<Piece> {
    
    private static ConfigPieceThicknessComparator instance;
    
    private ConfigPieceThicknessComparator() {

    }
    
    public static ConfigPieceThicknessComparator get() {
        if (instance == null) {
            instance = new ConfigPieceThicknessComparator();
        }
        return instance;
    }

    @Override
    public boolean areEquivalent(Piece p1, Piece p2) {
        PieceParametrique pp1 = (PieceParametrique) p1;
        PieceParametrique pp2 = (PieceParametrique) p2;
        
        Geometrie g1 = pp1.getGeometrie();
        Geometrie g2 = pp2.getGeometrie();
        
        double thickness1, secondaryThickness1;
        double thickness2, secondaryThickness2;
        
        // Geometry types are tested in order, and a geometry outside these five branches throws
        // UnsupportedOperationException.
        if (g1 instanceof Parallelepipede) {
            thickness1 = ((Parallelepipede) g1).getEpaisseur();
            // A secondary value of 0 lets single-wall shapes be compared against each other on the
            // first value alone.
            secondaryThickness1 = 0;
        } else if (g1 instanceof CylindreExterne) {
            thickness1 = ((CylindreExterne) g1).getEpaisseur();
            secondaryThickness1 = 0;
        } else if (g1 instanceof Nozzle) {
            thickness1 = ((Nozzle) g1).getFirstCylinder().getEpaisseur();
            secondaryThickness1 = ((Nozzle) g1).getSecondCylinder().getEpaisseur();
        } else if (g1 instanceof PieceTeeWeld) {
            thickness1 = ((PieceTeeWeld) g1).getE1();
            secondaryThickness1 = ((PieceTeeWeld) g1).getE2();
        } else if (g1 instanceof Cao2D5) {
            // Delegates with the original pieces, so when the first geometry is Cao2D5 the second
            // geometry is never examined.
            return ConfigPieceComparator.get().areEquivalent(p1, p2);
        } else {
            throw new UnsupportedOperationException();
        }
        
        if (g2 instanceof Parallelepipede) {
            thickness2 = ((Parallelepipede) g2).getEpaisseur();
            secondaryThickness2 = 0;
        } else if (g2 instanceof CylindreExterne) {
            thickness2 = ((CylindreExterne) g2).getEpaisseur();
            secondaryThickness2 = 0;
        } else if (g2 instanceof Nozzle) {
            thickness2 = ((Nozzle) g2).getFirstCylinder().getEpaisseur();
            secondaryThickness2 = ((Nozzle) g2).getSecondCylinder().getEpaisseur();
        } else if (g2 instanceof PieceTeeWeld) {
            thickness2 = ((PieceTeeWeld) g2).getE1();
            secondaryThickness2 = ((PieceTeeWeld) g2).getE2();
        } else if (g2 instanceof Cao2D5) {
            // Reached only after the first geometry was one of the four reducible shapes, so the
            // result again comes from ConfigPieceComparator.
            return ConfigPieceComparator.get().areEquivalent(p1, p2);
        } else {
            throw new UnsupportedOperationException();
        }
        
        // A plate 10 thick gives (10, 0), and a nozzle with cylinders 10 and 8 gives (10, 8); the
        // second values differ, so the result is false. A plate and an outer cylinder that are
        // both 10 thick are equivalent.
        if (thickness1 != thickness2 || secondaryThickness1 != secondaryThickness2) {
            return false;
        }
        
        return true;
    }

}
