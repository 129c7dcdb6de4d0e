/*
 * Decides whether the transducer wedge is drawn as plane or cylindrical from the type of the piece
 * geometry, and creates the two detailed wedge state nodes. Both factory methods pass on the same
 * activity, context, registerer, reference node and transducer node this node was built with. The
 * shape decision depends only on the piece geometry node.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.wedge;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DWedgeStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DCylindricalWedgeState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DPlaneWedgeState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DWedgeState;

public class V3DWedgeStateNode extends AV3DImpactStateNode<V3DWedgeState> implements IV3DWedgeStateNode {

	// Fields
	private final IV3DReferenceNode referenceNode;
	/**
	 * This is kept only to hand over to the detailed wedge nodes; computeState does not read it.
	 */
	private final TransducerNode transducerNode;
	private final GeometrieNode geometrieNode;

	// Constructor
	public V3DWedgeStateNode(
		IActivity activity,
		IV3DImpactContext context,
		Registerer<IV3DStateNode<?>> stateNodeRegisterer,
		IV3DReferenceNode referenceNode,
		TransducerNode transducerNode
	) {
		super(activity, context, stateNodeRegisterer);
		this.referenceNode = referenceNode;
		this.transducerNode = transducerNode;
		// The only dependency is the piece geometry, so only a change of piece type or value
		// alters the chosen shape; wedge dimensions are tracked by the detailed nodes.
		this.geometrieNode = context.getPieceNode().getGeometrieNode();
		// On ajoute les dependances qui permettent de reconstruire le modele
		this.addDependency(this.geometrieNode);
	}

	/**
	 * Each call constructs a new plane wedge node, which registers its own dependencies in its
	 * constructor.
	 */
	public IV3DStateNode<V3DPlaneWedgeState> createPlaneWedgeStateNode() {
		return new V3DPlaneWedgeStateNode(this.getActivity(), this.getContext(), this.getStateNodeRegisterer(), this.referenceNode, this.transducerNode);
	}

	/**
	 * Each call constructs a new V3DCircularWedgeStateNode, which reads the outer cylinder from
	 * the context's piece geometry.
	 */
	public IV3DStateNode<V3DCylindricalWedgeState> createCylindricalWedgeStateNode() {
		return new V3DCircularWedgeStateNode(this.getActivity(), this.getContext(), this.getStateNodeRegisterer(), this.referenceNode, this.transducerNode);
	}

	/**
	 * A null geometry gives null. A parallelepiped, nozzle or tee-weld piece gives Plan, an outer
	 * cylinder gives Cylindrique, and any other type throws.
	 */
	@Override
	protected V3DWedgeState computeState() {
		// On recupere les valeurs des objets
		final Geometrie geometrie = this.geometrieNode.getValue();
		if (geometrie == null) return null;
		else if (geometrie instanceof Parallelepipede) return new V3DWedgeState(V3DWedgeState.EShape.Plan);
		else if (geometrie instanceof Nozzle) return new V3DWedgeState(V3DWedgeState.EShape.Plan);
		else if (geometrie instanceof PieceTeeWeld) return new V3DWedgeState(V3DWedgeState.EShape.Plan);
		else if (geometrie instanceof CylindreExterne) return new V3DWedgeState(V3DWedgeState.EShape.Cylindrique);
		else if (geometrie instanceof Cao2D5) {
			// Both Cao2D5 subtypes, including Cao2D5Cyl, map to Plan; any other Cao2D5 subtype
			// throws.
			if (geometrie instanceof Cao2D5Plane) return new V3DWedgeState(V3DWedgeState.EShape.Plan);
			else if (geometrie instanceof Cao2D5Cyl) return new V3DWedgeState(V3DWedgeState.EShape.Plan);
			else throw new UnsupportedOperationException();
		}
		else throw new UnsupportedOperationException();
	}

}
