/*
 * Supplies the Repere3D for a transducer's positioning by gathering the piece, transducer,
 * positioning and orientation values and passing them to ImpactReferenceTools. The constructor
 * registers as dependencies the piece geometry sub-nodes, the weld STS node, the positioning
 * offset, orientation and inspection-face nodes, and the orientation node. computeReference then
 * reads the current value of each of the four constructor nodes on every call. Registration with
 * the activity and teardown come from AV3DReferenceNode.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

public class V3DTransducerPositionningReferenceNode extends AV3DReferenceNode {

	private final PieceParametriqueNode pieceNode;
	private final TransducerNode transducerNode;
	private final TransducerPositionningNode transducerPositionningNode;
	private final EnumOrientationNode orientationNode;
	
	public V3DTransducerPositionningReferenceNode(IActivity activity,
			PieceParametriqueNode pieceNode,
			TransducerNode transducerNode,
			TransducerPositionningNode transducerPositionningNode,
			EnumOrientationNode orientationNode) {
		super(activity);
		this.pieceNode = pieceNode;
		this.transducerNode = transducerNode;
		this.transducerPositionningNode = transducerPositionningNode;
		this.orientationNode = orientationNode;
		
		// Geometry dependencies
		addDependency(pieceNode.getGeometrieNode());
		// The getter chain runs inside the constructor, so pieceNode and its parallelepiped,
		// external-cylinder and nozzle sub-nodes must already exist when this node is built. The
		// sub-node objects found here stay registered until close.
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
		
		// Weld dependencies
		addDependency(pieceNode.getWeldNode().getWeldSTSNode());
		
		// Transducer positionning dependencies
		addDependency(transducerPositionningNode.getOffsetNode());
		addDependency(transducerPositionningNode.getOrientationNode());
		addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
		
		// Orientation dependency
		addDependency(orientationNode);
	}

	@Override
	protected Repere3D computeReference() {
		// Values are read fresh at each computation, so the result reflects the nodes' state at
		// that moment.
		PieceParametrique piece = pieceNode.getValue();
		Transducer trans = transducerNode.getValue();
		TransducerPositionning transducerPositionning = transducerPositionningNode.getValue();
		EnumOrientation orientation = orientationNode.getValue();
		
		// This node only gathers inputs; the frame itself comes entirely from
		// ImpactReferenceTools.
		return ImpactReferenceTools.computeTransducerPositionningReference(piece, trans, transducerPositionning, orientation);
	}

}
