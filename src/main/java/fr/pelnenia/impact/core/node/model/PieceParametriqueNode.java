/*
 * Parametric piece node that adds typed children for the material, geometry and weld, plus the
 * list of Dxf items. Its geometry child is the node that PieceNode.getSpecimenTypeNode reads to
 * choose the specimen type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;

public class PieceParametriqueNode extends PieceNode<PieceParametrique> {

    public PieceParametriqueNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PieceParametrique> type)
    {
        super(parentNode, keyProperty, type);
    }

    public final MateriauNode getMateriauNode() {
        return (MateriauNode) getChildNode("materiau", Materiau.class);
    }

    public final GeometrieNode getGeometrieNode() {
        return (GeometrieNode) getChildNode("geometrie", Geometrie.class);
    }

    /**
     * The raw cast types the result as WeldNode<Weld>, whatever Weld subclass the stored value
     * actually has.
     */
    public final WeldNode<Weld> getWeldNode() {
        return (WeldNode) getChildNode("weld", Weld.class);
    }
    
    public final ListPropertyNode<Dxf> getDxfListNode() {
        return getChildListNode("dxf", Dxf.class);
    }
}
