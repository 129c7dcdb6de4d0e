/*
 * Builds the state node for a contact transducer at a given beam index. The constructor fetches
 * that beam's reference from the context and derives one sabot reference and one decoupage
 * reference from it. Each create method wraps one of these references in a new child state node,
 * along with the shared activity, context, registerer and transducer node. The index is also kept
 * so that the decoupage child receives it as a constant external node, and the repere child is a
 * constant node.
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
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;

/**
 * Etat noeud pour un traducteur de contact.
 */
public final class V3DTraducteurContactStateNode extends AV3DImpactStateNode<V3DTraducteurContactState> implements IV3DTraducteurContactStateNode
{
	/**
	 * Created once per instance and shared by every child that the create methods build.
	 */
	private final IV3DReferenceNode sabotReferenceNode, decoupageReferenceNode;
	private final TransducerNode transducerNode;
	/**
	 * Beam index from the caller. When reached from V3DSelectableTransducerListStateNode through
	 * V3DTraducteurStateNode, it is the entry mode, 0 or 1.
	 */
	int index;

	public V3DTraducteurContactStateNode(IActivity activity, IV3DImpactContext context, TransducerNode transducerNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer, int index)
	{
		super(activity, context, stateNodeRegisterer);

		// The same index picks the beam reference, so the two entries of a two-entry transducer
		// use the beam references for 0 and for 1.
		IV3DReferenceNode transducerBeamReferenceNode = context.getTransducerBeamReferenceNode(transducerNode, index);
		this.index = index;
		sabotReferenceNode = new V3DSabotReferenceNode(activity, transducerBeamReferenceNode, transducerNode, context.getPieceNode().getGeometrieNode());
		// Built with the three-argument constructor, without the side value that the SE capture
		// node passes.
		decoupageReferenceNode = new V3DDecoupageReferenceNode(activity, transducerBeamReferenceNode, transducerNode);

		this.transducerNode = transducerNode;
	}

	@Override
	protected V3DTraducteurContactState computeState()
	{
		// TODO: Remplir la structure
		return new V3DTraducteurContactState();
	}

	@Override
	public IV3DWedgeStateNode createWedgeStateNode()
	{
		return new V3DWedgeStateNode(getActivity(), getContext(), getStateNodeRegisterer(), sabotReferenceNode, transducerNode);
	}

	@Override
	public IV3DDecoupageStateNode createDecoupageStateNode()
	{
		// Each call builds a new child and a new external node wrapping the stored index.
		return new V3DDecoupageStateNode(getActivity(), getContext(), getStateNodeRegisterer(), decoupageReferenceNode, transducerNode, NodeFactory.getInstance().createExternalNode(Integer.valueOf(index)));
	}

	@Override
	public IV3DStateNode<V3DSphereState> createReperePositionStateNode()
	{
		// Returns a fixed-value node whose value is null.
		return new V3DStateValueNode<V3DSphereState>(null);
	}
}
