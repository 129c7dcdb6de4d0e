package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 *
 * Implementation of {@link IV3DSpecimenStateNode}.
 */
public class V3DSpecimenStateNode extends AV3DImpactStateNode<V3DSpecimenState> implements IV3DSpecimenStateNode {

    private final IV3DReferenceNode referenceNode;

    /**
     * Creates a {@link V3DSpecimenStateNode}.<br>
     * The reference used is {@link IV3DImpactContext#getSpecimenOriginReferenceNode()}.
     *
     * @param callerActivity The caller activity.
     * @param context The Impact V3D context.
     * @param stateNodeRegisterer The V3D state node registerer.
     */
    public V3DSpecimenStateNode(IActivity callerActivity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
        // With this constructor the reference is the specimen origin taken from the context.
        this(callerActivity, context, stateNodeRegisterer, context.getSpecimenOriginReferenceNode());
    }

    /**
     * Creates a {@link V3DSpecimenStateNode}.
     *
     * @param callerActivity The caller activity.
     * @param context The Impact V3D context.
     * @param stateNodeRegisterer The V3D state node registerer.
     * @param referenceNode The reference used.
     */
    public V3DSpecimenStateNode(IActivity callerActivity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IV3DReferenceNode referenceNode) {
        // No dependency is added, so the state of this node never changes after it is first
        // computed.
        super(callerActivity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
    }

    @Override
    public IV3DSpecimenVolumeListStateNode getVolumeListStateNode() {
        // Child list nodes are created anew on each call and pass on this node's reference, so
        // volumes and profiles share the frame chosen at construction.
        return new V3DSpecimenVolumeListStateNode(getActivity(), getContext(), getStateNodeRegisterer(), this.referenceNode);
    }

    @Override
    public IV3DSpecimenProfileListStateNode getProfileListStateNode() {
        return new V3DSpecimenProfileListStateNode(getActivity(), getContext(), getStateNodeRegisterer(), this.referenceNode);
    }

    @Override
    protected V3DSpecimenState computeState() {
        // The state is constant, with both flags set to true, and depends on no model value.
        return new V3DSpecimenState(true, true);
    }
}
