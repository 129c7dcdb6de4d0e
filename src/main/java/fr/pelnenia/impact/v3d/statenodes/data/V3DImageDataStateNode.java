/*
 * Turns five input nodes (visibility, reference frame, color map, data image and a dynamic value)
 * into one V3DImageDataState. The constructor stores each input and registers it as a dependency
 * of this node. computeState then reads all five current values and builds a fresh state. Hiding
 * the node does not drop the state: when visibility is false the image is replaced by null, while
 * the reference, color map and dynamic value are still passed on.
 */
package fr.pelnenia.impact.v3d.statenodes.data;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.colornodes.IV3DColorMapNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataImageNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DImageDataStateNode extends AV3DImpactStateNode<V3DImageDataState> {

	private final IV3DReferenceNode referenceNode;
	private final IV3DColorMapNode colorMapNode;
	private final IV3DDataImageNode dataImageNode;
	private final IRONode<Double> dynamicNode;
	private final IRONode<Boolean> visibilityNode;

	public V3DImageDataStateNode(IActivity activity, IV3DImpactContext impactContext, IRONode<Boolean> visibilityNode,
								 IV3DReferenceNode referenceNode, IV3DColorMapNode colorMapNode,
								 IV3DDataImageNode dataImageNode, IRONode<Double> dynamicNode,
								 Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		super(activity, impactContext, stateNodeRegisterer);
		this.visibilityNode = visibilityNode;
		this.referenceNode = referenceNode;
		this.colorMapNode = colorMapNode;
		this.dataImageNode = dataImageNode;
		this.dynamicNode = dynamicNode;
		// All five inputs are dependencies, visibility included, so toggling visibility alone
		// yields a new state.
		addDependency(visibilityNode);
		addDependency(referenceNode);
		addDependency(colorMapNode);
		addDependency(dataImageNode);
		addDependency(dynamicNode);
	}

	@Override
	protected V3DImageDataState computeState() {
		final boolean visibility = visibilityNode.getValue();
		final Repere3D reference = referenceNode.getValue();
		final V3DDataImage dataImage = dataImageNode.getValue();
		final V3DColorMap colorMap = colorMapNode.getValue();
		// Both the visibility Boolean and this Double are unboxed, so their nodes must not yield
		// null.
		double dynamic = dynamicNode.getValue();
		return new V3DImageDataState(reference, visibility ? dataImage : null, colorMap, dynamic);
	}

}
