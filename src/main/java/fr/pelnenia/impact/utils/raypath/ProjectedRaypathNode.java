package fr.pelnenia.impact.utils.raypath;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;

/**
 * Node which automatically computes a projected raypath from an input raypath and a raypath projector.
 * @see RayPath
 * @see RayPath3D
 * @see IRaypathProjector
 */
public class ProjectedRaypathNode extends AComputeNode<RayPath>
{
	private final IRONode<RayPath3D> raypathNode;

	private final IRONode<? extends IRaypathProjector> raypathProjectorNode;

	/**
	 * @param raypathNode
	 * 			input raypath node
	 * @param raypathProjectorNode
	 * 			input projector node
	 */
	public ProjectedRaypathNode(final IRONode<RayPath3D> raypathNode, final IRONode<? extends IRaypathProjector> raypathProjectorNode)
	{
		// The value class is passed explicitly because the generic type is erased at runtime.
		super(RayPath.class);
		this.raypathNode = raypathNode;
		this.raypathProjectorNode = raypathProjectorNode;
		// Registering both inputs as dependencies makes the projected raypath follow changes to
		// either the raypath or the projector.
		this.addDependency(this.raypathNode);
		this.addDependency(this.raypathProjectorNode);
	}

	@Override
	protected RayPath computePropertyValue()
	{
		RayPath3D raypath  = this.raypathNode.getValue();
		IRaypathProjector raypathProjector = this.raypathProjectorNode.getValue();
		// A null input raypath is handed to the projector as is; the shown projectors return null
		// for it.
		return raypathProjector.project(raypath);
	}

}
