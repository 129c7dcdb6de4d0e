/*
 * Builds a V3DAngularDimensionState by passing seven input values straight through: label, origin,
 * two vectors, angle, base scale and arc relative scale. Each input is registered as a dependency,
 * and computeState reads them all on every call without deriving anything.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DAngularDimensionStateNode extends AV3DImpactStateNode<V3DAngularDimensionState> {

	private final IRONode<String> labelNode;
	private final IRONode<Point3D> originNode;
	private final IRONode<Vecteur3D> vector1Node;
	private final IRONode<Vecteur3D> vector2Node;
	private final IRONode<Double> angleNode;
	private final IRONode<Double> baseScaleNode;
	private final IRONode<Double> arcRelativeScaleNode;

	/**
	 * The registerer comes before the input nodes here, unlike the data state nodes, where it is
	 * the last parameter.
	 */
	public V3DAngularDimensionStateNode(IActivity activity, IV3DImpactContext context,
										Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<String> labelNode,
										IRONode<Point3D> originNode, IRONode<Vecteur3D> vector1Node, IRONode<Vecteur3D> vector2Node,
										IRONode<Double> angleNode, IRONode<Double> baseScaleNode, IRONode<Double> arcRelativeScaleNode) {
		super(activity, context, stateNodeRegisterer);
		this.labelNode = labelNode;
		this.originNode = originNode;
		this.vector1Node = vector1Node;
		this.vector2Node = vector2Node;
		this.angleNode = angleNode;
		this.baseScaleNode = baseScaleNode;
		this.arcRelativeScaleNode = arcRelativeScaleNode;
		addDependency(labelNode);
		addDependency(vector1Node);
		addDependency(vector2Node);
		addDependency(originNode);
		addDependency(angleNode);
		addDependency(baseScaleNode);
		addDependency(arcRelativeScaleNode);
	}

	/**
	 * The angle is taken from angleNode as given; nothing here derives it from the two vectors or
	 * checks it against them, so the caller must keep them consistent. Unlike the
	 * intersection-based node, this uses the seven-argument state constructor, with no plane
	 * normal.
	 */
	@Override
	protected V3DAngularDimensionState computeState() {
		return new V3DAngularDimensionState(labelNode.getValue(), originNode.getValue(),
				vector1Node.getValue(), vector2Node.getValue(), angleNode.getValue(), baseScaleNode.getValue(), arcRelativeScaleNode.getValue());
	}
}
