package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;

/**
 * Etat noeud pour un traducteur SE ou de contact.
 */
public final class V3DTraducteurStateNode extends AV3DImpactStateNode<V3DTraducteurState> implements IV3DTraducteurStateNode
{
	private final TransducerNode transducerNode;
	/**
	 * The element mode from the list node: 0, or 1 for the second element of a paired transducer.
	 */
	private final int index;

	/**
	 * Initialise une nouvelle instance de la classe {@link V3DTraducteurStateNode}.
	 * @param activity l'activité.
	 * @param context le contexte de l'interface ImpactV3D.
	 * @param transducerNode le noeud transducteur.
	 */
	public V3DTraducteurStateNode(IActivity activity, IV3DImpactContext context, TransducerNode transducerNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer, int index)
	{
		super(activity, context, stateNodeRegisterer);
		this.transducerNode = transducerNode;
		this.index = index;
	}

	@Override
	protected V3DTraducteurState computeState()
	{
		// Si le traducteur possède une configuration TRL, il est de type SE
		if(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue() != null)
			return new V3DTraducteurState(V3DTraducteurState.ETypeTraducteur.SE);
		return new V3DTraducteurState(V3DTraducteurState.ETypeTraducteur.Contact);
	}

	@Override
	public IV3DTraducteurContactStateNode createTraducteurContactStateNode()
	{
		// Both factories are available whatever computeState returns; the caller picks the one
		// matching the type.
		return new V3DTraducteurContactStateNode(getActivity(), getContext(), transducerNode, getStateNodeRegisterer(), index);
	}

	@Override
	public IV3DTraducteurSEStateNode createTraducteurSEStateNode()
	{
		// The index is passed on, but the SE node always uses beam 0.
		return new V3DCaptureTraducteurSEStateNode(getActivity(), getContext(), transducerNode, getStateNodeRegisterer(), index);
	}
}
