/*
 * Exposes one sphere per transducer in the context's transducer list as a list-of-objects state.
 * computeState carries only the list size. getStateNode builds and registers a V3DSphereStateNode
 * for the transducer at the given index; that sphere is always visible and centred on the
 * transducer's origin reference.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DSphereListState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;

public class V3DTransducerSphereListStateNode
extends AV3DImpactStateNode<V3DSphereListState>
implements IV3DListOfObjectsStateNode<V3DSphereState, V3DSphereListState> {

	private final IListPropertyNode<Transducer> transducerListNode;

	public V3DTransducerSphereListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		super(activity, context, stateNodeRegisterer);
		transducerListNode = context.getTransducerListNode();
		// Only the size node is a dependency, so this list state changes only with the number of
		// transducers; each sphere follows its own reference node.
		addDependency(transducerListNode.getSizeNode());
	}

	@Override
	public IV3DStateNode<V3DSphereState> getStateNode(int index) {
		TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, index);
		// A new sphere node is created and registered on every call. The constant true node keeps
		// it visible, so computeState of that sphere never returns null.
		V3DSphereStateNode n = new V3DSphereStateNode(getActivity(), getContext(), NodeFactory.getInstance().getTrueConstNode(), getStateNodeRegisterer(), getContext().getTransducerOriginReferenceNode(transducerNode));
		getStateNodeRegisterer().register(n);
		return n;
	}

	@Override
	protected V3DSphereListState computeState() {
		int size = transducerListNode.getSizeNode().getValue();
		return new V3DSphereListState(size);
	}

}
