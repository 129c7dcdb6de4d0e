/*
 * Decides whether two parametric pieces describe the same geometry. After checking that the
 * classes match, it picks a rule by geometry type. Tee-weld pieces are compared through
 * EqualsTools, and CAD pieces by their DXF content. The remaining types are reduced to a main and
 * a secondary radius, with nozzle angle and fillet radii added, and those numbers are compared.
 * Any other geometry type throws UnsupportedOperationException. A single instance is created
 * lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.equals.EqualsTools;

import org.divxdede.commons.Objects;

public class ConfigPieceComparator implements IValueComparator<Piece> {
    private static ConfigPieceComparator instance = null;
    
    private ConfigPieceComparator() {
    }
    
    public static ConfigPieceComparator get() {
        if (instance == null) {
            instance =  new ConfigPieceComparator();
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
        
        // Past this check g1 and g2 share a class, so each g2 branch below mirrors the g1 branch.
        if (g1.getClass() != g2.getClass()) return false;
        
        // Tee-weld pieces require both the geometry and the weld to be equal. The welds are cast
        // to TeeWeld.
        if (g1 instanceof PieceTeeWeld) {
            boolean b1 = EqualsTools.INSTANCE.isEqual(g1, g2);
            TeeWeld tw1 = (TeeWeld)pp1.getWeld();
            TeeWeld tw2 = (TeeWeld)pp2.getWeld();
            boolean b2 = EqualsTools.INSTANCE.isEqual(tw1, tw2);
            return b1 && b2;
        }
        
        // A CAD geometry is compared only through its DXF content.
        if (g1 instanceof Cao2D5 cao1) {
            Cao2D5 cao2 = (Cao2D5)g2;
            return Objects.areEquals(cao1.getDxfContent(), cao2.getDxfContent());
        }
        
        // Infinity stands for a flat direction. The widened Float.POSITIVE_INFINITY equals itself,
        // so two flat directions match.
        double radius1;
        double secondaryRadius1;
        
        if (g1 instanceof Parallelepipede) {
            radius1 = Float.POSITIVE_INFINITY;
            secondaryRadius1 = Float.POSITIVE_INFINITY;
        }
        else if (g1 instanceof CylindreExterne) {
            // An ACROSS cylinder is given an infinite radius. Two ACROSS cylinders with radii 100
            // and 200 both become infinity and pass the radius check.
            if (((CylindreExterne)g1).getOrientation() == EnumOrientation.ACROSS) {
                radius1 = Float.POSITIVE_INFINITY;
            }
            else {
                radius1 = ((CylindreExterne)g1).getRayonExterne();
            }
            
            secondaryRadius1 = Float.POSITIVE_INFINITY;
        }
        else if (g1 instanceof Nozzle) {
    
            // For a MAIN control the first cylinder is the main radius. Otherwise the cylinders
            // swap roles. For example, radii 300 and 50 give (300, 50) under MAIN and (50, 300)
            // otherwise.
            if (((Nozzle)g1).getControlType() == EnumControlType.MAIN) {
                radius1 = ((Nozzle)g1).getFirstCylinder().getRayonExterne();
                secondaryRadius1 = ((Nozzle)g1).getSecondCylinder().getRayonExterne();
            }
            else {
                radius1 = ((Nozzle)g1).getSecondCylinder().getRayonExterne();
                secondaryRadius1 = ((Nozzle)g1).getFirstCylinder().getRayonExterne();
            }
        }
        else {
            // This is reached by any geometry class not handled above, including classes that
            // share the first check.
            throw new UnsupportedOperationException();
        }
        
        double radius2;
        double secondaryRadius2;
        
        if (g2 instanceof Parallelepipede) {
            radius2 = Float.POSITIVE_INFINITY;
            secondaryRadius2 = Float.POSITIVE_INFINITY;
        }
        else if (g2 instanceof CylindreExterne) {
            if (((CylindreExterne)g2).getOrientation() == EnumOrientation.ACROSS) {
                radius2 = Float.POSITIVE_INFINITY;
            }
            else {
                radius2 = ((CylindreExterne)g2).getRayonExterne();
            }
            
            secondaryRadius2 = Float.POSITIVE_INFINITY;
        }
        else if (g2 instanceof Nozzle) {
            if (((Nozzle)g2).getControlType() == EnumControlType.MAIN) {
                radius2 = ((Nozzle)g2).getFirstCylinder().getRayonExterne();
                secondaryRadius2 = ((Nozzle)g2).getSecondCylinder().getRayonExterne();
            }
            else {
                radius2 = ((Nozzle)g2).getSecondCylinder().getRayonExterne();
                secondaryRadius2 = ((Nozzle)g2).getFirstCylinder().getRayonExterne();
            }
        }
        else {
            throw new UnsupportedOperationException();
        }
        
        // Radii are compared exactly. Any difference, including a swap of main and secondary,
        // returns false.
        if (radius1 != radius2 || secondaryRadius1 != secondaryRadius2) return false;
        
        // These stay 0 for any geometry that is not a nozzle, so only nozzles can differ here.
        double angle1 = 0;
        double innerRadius1 = 0;
        double outerRadius1 = 0;
        
        if (g1 instanceof Nozzle) {
            angle1 = ((Nozzle)g1).getNozzleAngle();
            innerRadius1 = ((Nozzle)g1).getFillet().getInnerRadius();
            outerRadius1 = ((Nozzle)g1).getFillet().getOuterRadius();
        }
        
        double angle2 = 0;
        double innerRadius2 = 0;
        double outerRadius2 = 0;
        
        if (g2 instanceof Nozzle) {
            angle2 = ((Nozzle)g2).getNozzleAngle();
            innerRadius2 = ((Nozzle)g2).getFillet().getInnerRadius();
            outerRadius2 = ((Nozzle)g2).getFillet().getOuterRadius();
        }
        
        // Nozzles must also match in angle and in both fillet radii.
        if (angle1 != angle2 || innerRadius1 != innerRadius2 || outerRadius1 != outerRadius2) return false;
        
        return true;
    }
}
