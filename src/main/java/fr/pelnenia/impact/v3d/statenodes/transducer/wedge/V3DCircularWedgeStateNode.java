/*
 * Builds the 3D display state of a wedge that sits on the outer cylinder of the inspected piece.
 * It combines three inputs: the piece's outer cylinder (radius and orientation), the wedge
 * geometry of the transducer (flat or inclined), and the probe's cutting. The constructor wires
 * these nodes in as dependencies. computeState then reads their current values and returns either
 * a state shaped by the wedge type or null when a required input is missing.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.wedge;

import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DCylindricalWedgeState;

public class V3DCircularWedgeStateNode extends AV3DImpactStateNode<V3DCylindricalWedgeState> {

	// Fields
	private final IV3DReferenceNode referenceNode;
	/**
	 * The cylinder comes from the piece geometry held by the context, not from the transducer, so
	 * the wedge follows the curvature of the part being inspected.
	 */
	private final CylindreExterneNode cylindreNode;
	private final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode;
	private final DecoupageNode<Decoupage> decoupageNode;

	// Constructor
	public V3DCircularWedgeStateNode(
		IActivity activity,
		IV3DImpactContext context,
		Registerer<IV3DStateNode<?>> stateNodeRegisterer,
		IV3DReferenceNode referenceNode,
		TransducerNode transducerNode
	) {
		super(activity, context, stateNodeRegisterer);
		this.referenceNode = referenceNode;
		this.cylindreNode = context.getPieceNode().getGeometrieNode().getCylindreExterneNode();
		this.geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();
		this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode();
		// On ajoute les dependances qui permettent de reconstruire le modele
		this.addDependency(referenceNode);
		// Sub-nodes of both the flat and the inclined wedge variants, and of every cutting layout,
		// are registered, so an edit to whichever variant is active reaches this node.
		this.addDependency(this.cylindreNode);
		this.addDependency(this.cylindreNode.getRayonExterneNode());
		this.addDependency(this.cylindreNode.getOrientationNode());
		this.addDependency(this.geometrieSabotNode);
		this.addDependency(this.geometrieSabotNode.getSabotPlatNode().getLongueurNode());
		this.addDependency(this.geometrieSabotNode.getSabotPlatNode().getLargeurNode());
		this.addDependency(this.geometrieSabotNode.getSabotPlatNode().getHauteurNode());
		this.addDependency(this.geometrieSabotNode.getSabotInclineNode().getANode());
		this.addDependency(this.geometrieSabotNode.getSabotInclineNode().getLongueurNode());
		this.addDependency(this.geometrieSabotNode.getSabotInclineNode().getLargeurNode());
		this.addDependency(this.geometrieSabotNode.getSabotInclineNode().getAngleNode());
		this.addDependency(this.geometrieSabotNode.getSabotInclineNode().getHaNode());
		this.addDependency(this.geometrieSabotNode.getWedgeTRLNode());
		this.addDependency(this.geometrieSabotNode.getWedgeTRLNode().getGapNode());
		this.addDependency(this.geometrieSabotNode.getWedgeTRLNode().getSquintNode());
		this.addDependency(this.geometrieSabotNode.getWedgeTRLNode().getRoofAngleNode());
		this.addDependency(this.decoupageNode);
		this.addDependency(this.decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
		this.addDependency(this.decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
		this.addDependency(this.decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
	}

	/**
	 * Returns null when either the cylinder or the wedge geometry is null. It throws for an
	 * unknown orientation or wedge type. Otherwise it builds a state that is always concave, with
	 * the cylinder radius and an axis derived from the orientation.
	 */
	@Override
	protected V3DCylindricalWedgeState computeState() {
		// On recupere les valeurs des objets
		final CylindreExterne cylindre = this.cylindreNode.getValue();
		// Checked first because the radius and the orientation below are read from the cylinder.
		if (cylindre == null) return null;
		final Repere3D reference = this.referenceNode.getValue();
		final GeometrieSabot geometrieSabot = this.geometrieSabotNode.getValue();
		final Decoupage decoupage = this.decoupageNode.getValue();
		final V3DCylindricalWedgeState.ECylinderShape shape = V3DCylindricalWedgeState.ECylinderShape.Concave;
		final double radius = cylindre.getRayonExterne();
		final V3DCylindricalWedgeState.ECylinderAxis axis;
		// The mapping is ALONG to Perpendicular and ACROSS to Parallel. The axis is resolved
		// before the wedge geometry is checked, so an unsupported orientation throws even when the
		// wedge geometry is null.
		switch (cylindre.getOrientation()) {
			case ALONG: axis = V3DCylindricalWedgeState.ECylinderAxis.Perpendicular; break;
			case ACROSS: axis = V3DCylindricalWedgeState.ECylinderAxis.Parallel; break;
			default: throw new UnsupportedOperationException();
		}
		if (geometrieSabot == null) return null;
		else if (geometrieSabot instanceof SabotPlat) {
			// Recuperation des donnees
			final SabotPlat sabotPlat = (SabotPlat) geometrieSabot;
			final double length = sabotPlat.getLongueur();
			final double width = sabotPlat.getLargeur();
			final double height = sabotPlat.getHauteur();
			// A flat wedge is centred: front and back are each half the length, the corner angle
			// is 0, the height serves as the corner distance and the full length as the corner
			// length. For example, a length of 40 gives front 20 and back 20.
			return new V3DCylindricalWedgeState(
				reference,
				length / 2d, length / 2d, width,
				0d, height, length,
				shape, axis, radius
			);
		}
		else if (geometrieSabot instanceof SabotIncline) {
			// Recuperation des donnees
			final SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
			final double length = sabotIncline.getLongueur();
			final double frontLength = sabotIncline.getA();
			// The back length is the remainder after the front length A. For example, length 40
			// and A 25 give back 15.
			final double backLength = length - frontLength;
			final double width = sabotIncline.getLargeur();
			// This is the angle subtended on the cylinder by the offset of the front point from
			// the wedge middle. For example, A 25, length 40 and radius 50 give asin(5/50), about
			// 0.1002 rad. If the offset exceeds the radius, Math.asin returns NaN.
			final double da = Math.asin((frontLength - length / 2d) / radius);
			// The stored angle is in degrees; the state takes radians.
			final double cornerAngle = Math.toRadians(sabotIncline.getAngle());
			final double cornerDistance = sabotIncline.getHa();
			final double cornerLength = ImpactTools.computeDecoupageLength(decoupage);
			// Only when the cylinder axis is perpendicular is the curvature offset added to the
			// corner angle. For example, 30° becomes 0.5236 + 0.1002, about 0.6238 rad.
			if (axis == V3DCylindricalWedgeState.ECylinderAxis.Perpendicular) {
				return new V3DCylindricalWedgeState(
					reference,
					frontLength, backLength, width,
					cornerAngle + da, cornerDistance, cornerLength,
					shape, axis, radius
				);
			}
			else {
				// With a parallel axis the wedge front lies along the cylinder generatrix, so the
				// raw corner angle is used and da is ignored.
				return new V3DCylindricalWedgeState(
					reference,
					frontLength, backLength, width,
					cornerAngle, cornerDistance, cornerLength,
					shape, axis, radius
				);
			}
		}
		else throw new UnsupportedOperationException();
	}

}
