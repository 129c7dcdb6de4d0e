/*
 * Base step node for a piece. It reads the name and image identifiers, reaches the
 * PieceParametrique child and derives a SpecimenType from that child's geometry. The type node is
 * built once, on first request, over the geometry node and then reused.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class PieceNode<T extends Piece> extends EtapeNode<T> {

    public PieceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
    {
        super(parentNode, keyProperty, type);
    }

    /**
     * There are six kinds, and computePropertyValue maps each recognised geometry class to exactly
     * one of them.
     */
    public enum SpecimenType { Plane, Cylinder, TWeld, Nozzle, Cao2D5Plane, Cao2D5Cyl }
    
    /**
     * Null until the first call to getSpecimenTypeNode, which creates it; later calls return the
     * same instance.
     */
    private AComputeNode<SpecimenType> specimenTypeNode = null;
    
    public final PieceParametriqueNode getPieceParametriqueNode() {
        return (PieceParametriqueNode) getChildNode(PieceParametrique.class);
    }
    
    public final StringPropertyNode getIdNomNode() {
        return getStringNode("idNom");
    }

    public final StringPropertyNode getIdImageNode() {
        return getStringNode("idImage");
    }

    /** Retourne un \c IRONode qui permet d'accéder à l'information sur le type de pièce */
    public IRONode<PieceNode.SpecimenType> getSpecimenTypeNode() {
        if(specimenTypeNode==null) {
            // The geometry node passed to AComputeNode together with the value class is the same
            // node whose value computePropertyValue reads.
            specimenTypeNode = new AComputeNode<SpecimenType>(SpecimenType.class,getPieceParametriqueNode().getGeometrieNode()) {
                
                @Override
                protected SpecimenType computePropertyValue() {
                    Geometrie geometrie = getPieceParametriqueNode().getGeometrieNode().getValue();
                    // Tests run in order and the first match wins. For example, a Cao2D5Plane
                    // geometry fails the first four tests, enters the Cao2D5 branch and yields
                    // Cao2D5Plane. The casts to Object let instanceof compile even where
                    // PieceTeeWeld and Nozzle are not convertible from the static type Geometrie.
                    if(geometrie instanceof Parallelepipede)
                        return SpecimenType.Plane;
                    else if(geometrie instanceof CylindreExterne)
                        return SpecimenType.Cylinder;
                    else if((Object) geometrie instanceof PieceTeeWeld)
                        return SpecimenType.TWeld;
                    else if((Object) geometrie instanceof Nozzle)
                        return SpecimenType.Nozzle;
                    else if(geometrie instanceof Cao2D5) {
                        // A Cao2D5 subclass other than the two tested here leaves this block and
                        // reaches the null return.
                        if(geometrie instanceof Cao2D5Plane)
                            return SpecimenType.Cao2D5Plane;
                        else if(geometrie instanceof Cao2D5Cyl)
                            return SpecimenType.Cao2D5Cyl;
                    }
                    // A null geometry value also ends here, because every instanceof test is false
                    // for null.
                    return null; // type de pièce non reconnu
                }
            };
        }
        return specimenTypeNode;
    }
}
