/*
 * Computes a frame from the parametric piece through ImpactReferenceTools, as the specimen-centre
 * reference does, but the origin kind is read from enumOriginNode. It registers the same geometry
 * and weld dependencies and adds the origin node to them.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.model.EnumOriginNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

public class V3DSpecimenOriginReferenceNode extends AV3DReferenceNode {
    
    private final PieceParametriqueNode pieceNode;
    /**
     * Selects which specimen origin the frame sits on; a null value yields the absolute frame.
     */
    private final EnumOriginNode enumOriginNode;
    
    public V3DSpecimenOriginReferenceNode(IActivity activity, PieceParametriqueNode pieceNode, EnumOriginNode enumOriginNode) {
        super(activity);
        this.pieceNode = pieceNode;
        this.enumOriginNode = enumOriginNode;
        
        addDependency(pieceNode.getGeometrieNode());
        addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
        addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
        addDependency(pieceNode.getWeldNode().getWeldSTSNode());
        // Registered alongside the piece inputs because computeReference reads its value on every
        // call.
        addDependency(enumOriginNode);

    }

    @Override
    protected Repere3D computeReference() {
        PieceParametrique piece = pieceNode.getValue();
        // With no origin chosen, the piece is not used and Repere3D.ABSOLU is returned, even
        // though the piece value has already been read above.
        if(enumOriginNode.getValue()==null){
            return Repere3D.ABSOLU;
        }else{
            return ImpactReferenceTools.computeSpecimenOriginReference(piece, enumOriginNode.getValue());
        }
    }

}
