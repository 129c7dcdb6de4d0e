/*
 * Publishes a sphere of radius 3 centred on the origin of a reference frame. It is recomputed when
 * the frame node or the visibility node changes, and the state is null while the flag is false.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;

public class V3DSphereStateNode extends AV3DImpactStateNode<V3DSphereState> {

	private static final float SPHERE_RADIUS = 3;

	private final IRONode<Repere3D> referenceNode;
	private final IRONode<Boolean> visibilityNode;

	public V3DSphereStateNode(IActivity activity, IV3DImpactContext context, IRONode<Boolean> visibilityNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<Repere3D> referenceNode) {
		super(activity, context, stateNodeRegisterer);
		this.visibilityNode = visibilityNode;
		this.referenceNode = referenceNode;
		addDependency(referenceNode);
		addDependency(visibilityNode);
	}

	@Override
	protected V3DSphereState computeState() {
		// The Boolean is unboxed here, so the visibility node must hold a non-null value; the
		// reference node is read only when the sphere is visible.
		if (visibilityNode.getValue()) {
			return new V3DSphereState(referenceNode.getValue().getOrigine(), SPHERE_RADIUS);
		} else {
			return null;
		}
	}

}
