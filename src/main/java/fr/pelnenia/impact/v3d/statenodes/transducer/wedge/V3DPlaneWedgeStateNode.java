/*
 * Builds the 3D display state of a wedge resting on a flat surface from the transducer's wedge
 * geometry, its frame and the probe's cutting. The constructor registers these nodes and their
 * relevant sub-nodes as dependencies. computeState turns their current values into a plane wedge
 * state, centred for a flat wedge, or with front and back lengths resolved through the transducer
 * frame for an inclined one.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.wedge;

import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.RepereTransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DPlaneWedgeState;

public class V3DPlaneWedgeStateNode extends AV3DImpactStateNode<V3DPlaneWedgeState> {

	// Fields
	private final IV3DReferenceNode referenceNode;
	private final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode;
	/**
	 * This is read only for an inclined wedge, where the split between front and back length
	 * depends on the transducer frame.
	 */
	private final RepereTransducerNode<RepereTransducer> repereTransducerNode;
	private final DecoupageNode<Decoupage> decoupageNode;

	// Constructor
	public V3DPlaneWedgeStateNode(
		IActivity activity,
		IV3DImpactContext context,
		Registerer<IV3DStateNode<?>> stateNodeRegisterer,
		IV3DReferenceNode referenceNode,
		TransducerNode transducerNode
	) {
		super(activity, context, stateNodeRegisterer);
		this.referenceNode = referenceNode;
		this.geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();
		this.repereTransducerNode = transducerNode.getRepereTransducerNode();
		this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode();
		// On ajoute les dependances qui permettent de reconstruire le modele
		this.addDependency(referenceNode);
		// As in the cylindrical variant, the flat and inclined sub-nodes are both registered so
		// that either wedge type is covered.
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
		// The frame and its wedge-frame enum are dependencies because they change the inclined
		// wedge's front and back lengths.
		this.addDependency(this.repereTransducerNode);
		this.addDependency(this.repereTransducerNode.getEnumRepereSabotNode());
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
	 * Returns null when no wedge geometry is set and throws for a wedge type other than flat or
	 * inclined. The reference, frame and cutting values are passed through as read, without null
	 * checks here.
	 */
	@Override
	protected V3DPlaneWedgeState computeState() {
		// On recupere les valeurs des objets
		final Repere3D reference = this.referenceNode.getValue();
		final GeometrieSabot geometrieSabot = this.geometrieSabotNode.getValue();
		final RepereTransducer repereTransducer = this.repereTransducerNode.getValue();
		final Decoupage decoupage = this.decoupageNode.getValue();
		if (geometrieSabot == null) return null;
		else if (geometrieSabot instanceof SabotPlat) {
			// Recuperation des donnees
			final SabotPlat sabotPlat = (SabotPlat) geometrieSabot;
			final double length = sabotPlat.getLongueur();
			final double width = sabotPlat.getLargeur();
			final double height = sabotPlat.getHauteur();
			// A flat wedge is centred on its length with a zero corner angle. For example, length
			// 40 and height 10 give front 20, back 20, corner distance 10 and corner length 40.
			return new V3DPlaneWedgeState(reference, length / 2d, length / 2d, width, 0d, height, length);
		}
		else if (geometrieSabot instanceof SabotIncline) {
			// Recuperation des donnees
			final SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
			// Unlike the cylindrical variant, which takes the front length directly from A, both
			// lengths here are delegated to ImpactTools together with the transducer frame.
			final double frontLength = ImpactTools.getWedgeFrontLength(sabotIncline, repereTransducer);
			final double backLength = ImpactTools.getWedgeBackLength(sabotIncline, repereTransducer);
			final double width = sabotIncline.getLargeur();
			// The angle is converted from degrees to radians with no curvature correction, since
			// the surface is plane.
			final double cornerAngle = Math.toRadians(sabotIncline.getAngle());
			final double cornerDistance = sabotIncline.getHa();
			// The corner length is derived from the probe cutting, whichever mono or multi layout
			// is set.
			final double cornerLength = ImpactTools.computeDecoupageLength(decoupage);
			return new V3DPlaneWedgeState(reference, frontLength, backLength, width, cornerAngle, cornerDistance, cornerLength);
		}
		else throw new UnsupportedOperationException();
	}

}
