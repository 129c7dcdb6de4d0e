/*
 * Turns an anchor point, a label text, a shift direction and an optional wall direction into a
 * V3DLabelState. The longer constructor takes a wall direction node; the shorter one leaves it
 * null. computeState chooses the three- or four-argument V3DLabelState constructor by that null
 * check.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DLabelState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * Node to compute a label state (@see V3DLabelState)
 *
 */
public class V3DLabelStateNode extends AV3DImpactStateNode<V3DLabelState>  {

	private final IRONode<Point3D> anchorNode;
	private final IRONode<String> labelNode;
	private final IRONode<Vecteur3D> wallDirectionNode;
	private final IRONode<Vecteur3D> shiftDirectionNode;
	
	/**
	 * Arguments come as shift direction then wall direction, the reverse of the field order.
	 * objectPositionNode becomes the anchor.
	 */
	public V3DLabelStateNode(IActivity activity, IV3DImpactContext v3DImpactContext,
			Registerer<IV3DStateNode<?>>  stateNodeRegisterer,
			IRONode<Point3D> objectPositionNode,
			IRONode<String> labelNode,
			IRONode<Vecteur3D> shiftDirectionNode,
			IRONode<Vecteur3D> wallDirectionNode) {
		super(activity,v3DImpactContext,stateNodeRegisterer);
		this.labelNode = labelNode;
		this.anchorNode = objectPositionNode;
		this.shiftDirectionNode = shiftDirectionNode;
		this.wallDirectionNode = wallDirectionNode;
		addDependency(this.anchorNode);
		addDependency(this.labelNode);
		addDependency(this.shiftDirectionNode);
		addDependency(this.wallDirectionNode);
	}
	
	public V3DLabelStateNode(IActivity activity, IV3DImpactContext v3DImpactContext,
			Registerer<IV3DStateNode<?>>  stateNodeRegisterer,
			IRONode<Point3D> objectPositionNode,
			IRONode<String> labelNode,
			IRONode<Vecteur3D> shiftDirectionNode) {
		super(activity,v3DImpactContext,stateNodeRegisterer);
		this.labelNode = labelNode;
		this.anchorNode = objectPositionNode;
		this.shiftDirectionNode = shiftDirectionNode;
		// A null wall direction node marks this instance for the three-argument label state, and
		// it is not registered as a dependency.
		this.wallDirectionNode = null;
		addDependency(this.anchorNode);
		addDependency(this.labelNode);
		addDependency(this.shiftDirectionNode);
	}

	@Override
	protected V3DLabelState computeState() {
		// The fields are final, so this branch is fixed by the constructor that built the node.
		// Only the values read inside it change between calls.
		if(wallDirectionNode==null){
			return new V3DLabelState(
					anchorNode.getValue(),
					this.labelNode.getValue(),
					shiftDirectionNode.getValue()
			);
		}else{
			return new V3DLabelState(
					anchorNode.getValue(),
					this.labelNode.getValue(),
					shiftDirectionNode.getValue(),
					wallDirectionNode.getValue()
			);
		}
	}
}
