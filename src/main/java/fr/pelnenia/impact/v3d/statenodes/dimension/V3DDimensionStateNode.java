/*
 * Builds a V3DDimensionState for a linear dimension between two points, offset along a shift
 * direction and expressed in the preferred distance unit. Label, points and direction come from
 * the caller. The unit node is not a parameter: the constructor fetches it from the global
 * preferences, so every instance follows the same preference.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DDimensionStateNode extends AV3DImpactStateNode<V3DDimensionState> {

	private final IRONode<String> labelNode;
	private final IRONode<Point3D> point1Node;
	private final IRONode<Point3D> point2Node;
	private final IRONode<Vecteur3D> shiftDirectionNode;
	private final EnumUnitNode distanceUnitNode;

	public V3DDimensionStateNode(IActivity activity, IV3DImpactContext context,
			Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<String> labelNode,
			IRONode<Point3D> point1Node, IRONode<Point3D> point2Node,
			IRONode<Vecteur3D> shiftDirectionNode) {
		super(activity, context, stateNodeRegisterer);
		this.labelNode = labelNode;
		this.point1Node = point1Node;
		this.point2Node = point2Node;
		this.shiftDirectionNode = shiftDirectionNode;

		addDependency(labelNode);
		addDependency(point2Node);
		addDependency(point1Node);
		addDependency(shiftDirectionNode);

		//l'unité de distance vient du nœud de préférences du contexte global
		this.distanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
		// Depending on the unit node means a change of preferred unit rebuilds the state even when
		// no geometry changed.
		addDependency(distanceUnitNode);

	}

	@Override
	protected V3DDimensionState computeState() {
		// point1 and point2 keep their order here, although their dependencies were added in
		// reverse.
		return new V3DDimensionState(labelNode.getValue(), point1Node.getValue(), point2Node.getValue(), shiftDirectionNode.getValue(), distanceUnitNode.getValue());
	}
}
