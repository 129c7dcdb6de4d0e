/*
 * Produces an arrow state from an origin point node and a direction vector node, both registered
 * as dependencies. computeState passes their current values into V3DArrowState exactly as read,
 * null included.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DArrowState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DArrowStateNode extends AV3DImpactStateNode<V3DArrowState>  {

	private final IRONode<Point3D> originNode;
	private final IRONode<Vecteur3D> directionNode;

	public V3DArrowStateNode(IActivity activity, IV3DImpactContext v3DImpactContext,
			Registerer<IV3DStateNode<?>>  stateNodeRegisterer,
			IRONode<Point3D> originNode,
			IRONode<Vecteur3D> directionNode) {
		super(activity,v3DImpactContext,stateNodeRegisterer);
		this.originNode = originNode;
		this.directionNode = directionNode;
		addDependency(originNode);
		addDependency(directionNode);
	}

	@Override
	protected V3DArrowState computeState() {	
		Point3D origin=originNode.getValue();
		Vecteur3D direction=directionNode.getValue();
		// No visibility input exists here, so a state is built on every computation.
		return new V3DArrowState(origin,direction);
	}
	
}
