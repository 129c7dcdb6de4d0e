package fr.pelnenia.impact.utils.raypath;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;

/**
 * List node which automatically computes a list of projected raypaths from a list of input raypaths and a raypath projector.
 */
public class ProjectedRaypathListNode extends AListRONode<RayPath>
{
	private final IListRONode<RayPath3D> raypathListNode;

	private final IRONode<? extends IRaypathProjector> raypathProjectorNode;

	/**
	 * @param raypathListNode
	 * 			input raypaths list node
	 * @param raypathProjectorNode
	 * 			input projector node
	 */
	public ProjectedRaypathListNode(final IListRONode<RayPath3D> raypathListNode, final IRONode<? extends IRaypathProjector> raypathProjectorNode)
	{
		// The list size is taken from the input list's size node, so this list always has as many
		// entries as there are input raypaths.
		super(raypathListNode.getSizeNode());
		this.raypathListNode = raypathListNode;
		this.raypathProjectorNode = raypathProjectorNode;
		// Both inputs are registered as dependencies so that any change to the raypaths or to the
		// projector invalidates the computed entries.
		this.addDependency(this.raypathListNode);
		this.addDependency(this.raypathProjectorNode);
	}

	@Override
	protected RayPath computeValueAt(int index)
	{
		// Each entry is projected independently with the current projector, so changing the
		// projector recomputes every entry from its input raypath.
		RayPath3D raypath  = this.raypathListNode.getValueAt(index);
		IRaypathProjector raypathProjector = this.raypathProjectorNode.getValue();
		return raypathProjector.project(raypath);
	}

}
