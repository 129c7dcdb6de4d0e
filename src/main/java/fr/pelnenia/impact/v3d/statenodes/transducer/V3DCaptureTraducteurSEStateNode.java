/*
 * Builds the state node for an SE transducer capture. The constructor derives one sabot reference
 * node and two decoupage reference nodes from the transducer's beam reference at beam index 0.
 * Each create method then wraps one of these references in a new child state node, together with
 * the shared activity, context, registerer and transducer node. The wedge child uses the sabot
 * reference, the two decoupage children use the references built with side -1 and side 1, and the
 * repere child is a constant node.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DDecoupageReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DSabotReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.IV3DDecoupageStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.V3DDecoupageStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.wedge.V3DWedgeStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DWedgeStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;

/**
 * Etat noeud pour un traducteur SE.
 */
public final class V3DCaptureTraducteurSEStateNode extends AV3DImpactStateNode<V3DTraducteurSEState> implements IV3DTraducteurSEStateNode
{
	/**
	 * Built once in the constructor and reused by every later create call, so children created at
	 * different times share the same reference nodes.
	 */
	private final IV3DReferenceNode sabotReferenceNode, decoupage1ReferenceNode, decoupage2ReferenceNode;
	private final TransducerNode transducerNode;

	public V3DCaptureTraducteurSEStateNode(IActivity activity, IV3DImpactContext context, TransducerNode transducerNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer, int index)
	{
		super(activity, context, stateNodeRegisterer);

		// Beam index 0 is fixed here, and the sabot reference and both decoupage references all
		// derive from this single beam reference.
		IV3DReferenceNode transducerBeamReferenceNode = context.getTransducerBeamReferenceNode(transducerNode, 0);
		// The sabot reference also takes the piece geometry node from the context.
		sabotReferenceNode = new V3DSabotReferenceNode(activity, transducerBeamReferenceNode, transducerNode, context.getPieceNode().getGeometrieNode());
		// The last argument gives the side: -1 for this first decoupage reference and 1 for the
		// second on the next line.
		decoupage1ReferenceNode = new V3DDecoupageReferenceNode(activity, transducerBeamReferenceNode, transducerNode, -1);
		decoupage2ReferenceNode = new V3DDecoupageReferenceNode(activity, transducerBeamReferenceNode, transducerNode, 1);

		this.transducerNode = transducerNode;
	}

	@Override
	protected V3DTraducteurSEState computeState()
	{
		// TODO: Remplir la structure
		return new V3DTraducteurSEState();
	}

	@Override
	public IV3DWedgeStateNode createWedgeStateNode()
	{
		return new V3DWedgeStateNode(getActivity(), getContext(), getStateNodeRegisterer(), sabotReferenceNode, transducerNode);
	}

	@Override
	public IV3DDecoupageStateNode createDecoupage1StateNode()
	{
		// Each call builds a new child. Its external node wraps the constant Integer 1 and is
		// passed alongside the reference built with side -1.
		return new V3DDecoupageStateNode(getActivity(), getContext(), getStateNodeRegisterer(), decoupage1ReferenceNode, transducerNode, NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
	}

	@Override
	public IV3DDecoupageStateNode createDecoupage2StateNode()
	{
		// Mirrors createDecoupage1StateNode: the external node wraps -1 and is paired with the
		// reference built with side 1.
		return new V3DDecoupageStateNode(getActivity(), getContext(), getStateNodeRegisterer(), decoupage2ReferenceNode, transducerNode, NodeFactory.getInstance().createExternalNode(Integer.valueOf(-1)));
	}

	@Override
	public IV3DStateNode<V3DSphereState> createReperePositionStateNode()
	{
		// Returns a fixed-value node whose value is null instead of a computed sphere state.
		return new V3DStateValueNode<V3DSphereState>(null);
	}
}
