/*
 * Expresses a transducer origin frame relative to a given beam reference frame, with the base
 * class applying the transformation computed here. The constructor takes the emission transducer
 * of the salvo and registers dependencies on outer cylinder geometry, probe element layout, wedge
 * geometry, positioning and a scan offset. computeTransformation builds the beam transform from
 * the transducer and the geometry. For a pitch-catch transducer it adds a half-PCS offset, either
 * as a rotation around the outer cylinder or as a straight shift. It returns the inverse of the
 * frame that the resulting transform produces from the absolute frame.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Node that allows to get 3D reference base for the Transducer
 * taking the beam reference base of a given transducer as a reference base
 *
 */
public class V3DTransducerOriginFromBeamReferenceNode extends AV3DRelativeReferenceNode {

	private final PieceParametriqueNode pieceNode;
	private final TransducerNode transducerNode;

	
	
	public V3DTransducerOriginFromBeamReferenceNode(IActivity activity, IV3DReferenceNode beamReferenceNode, PieceParametriqueNode pieceNode, RafaleNode rafaleNode) {
		super(activity, beamReferenceNode);
		this.pieceNode = pieceNode;
		// The salvo is not kept as a field; apart from supplying the emission transducer, it is
		// only used to register its scan offset dependency.
		this.transducerNode = rafaleNode.getTransducerEmissionNode();

		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		
		addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
		
		addDependency(transducerNode.getSabotNode());
		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
		addDependency(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
		addDependency(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
		
		// Positioning is found in the global calibration map keyed by the transducer node. It is
		// looked up again in computeTransformation rather than stored.
		TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().
				getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
		addDependency(transducerPositionningNode);
		addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getOffsetXNode());
	}
	
	@Override
	protected Transformation3D computeTransformation() {
		Transducer transducer = transducerNode.getValue();
		GeometrieNode geometrieNode = pieceNode.getGeometrieNode();
		// create entering or incident beam reference origin
		Transformation3D transform = ImpactReferenceTools.computeBeamTransform(transducer, geometrieNode.getValue());
				
		// Beam to be match in a cylinder to be take into account
		if(ImpactTools.isPitchCatch(transducer)) {
			TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().
					getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
			
			// A null positioning value gives no offset. Otherwise a PCS of 40 gives pcs_2 = 20.
			double pcs_2 = transducerPositionningNode.getValue() != null ? transducerPositionningNode.getPcsNode().getValue() / 2.0 : 0.0;
			if(geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
				double radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
				// For example, a PCS of 40 and a radius of 100 give asin(-0.2), about -0.2014 rad.
				// Math.asin returns NaN when |pcs_2| exceeds the radius.
				double theta = Math.asin(-pcs_2/radius);

				// Moving by the radius along Z, rotating about Y and moving back rotates about an
				// axis parallel to Y at that distance, so the offset follows an arc on the outer
				// surface.
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(radius)));
				transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, -theta));
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(radius)));
			}else {
				// This is a straight shift along X: a PCS of 40 moves the frame by -20.
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(-pcs_2)));
			}
		}
				
		// Applies the transform to the absolute frame, then inverts that frame to get the
		// transformation relative to the beam frame.
		return Transformation3D.repereInv(Repere3D.ABSOLU.transformer(transform));
	}
}
