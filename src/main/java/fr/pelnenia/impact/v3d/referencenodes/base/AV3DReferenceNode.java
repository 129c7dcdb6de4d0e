/*
 * Base for nodes whose computed value is a Repere3D: the final computePropertyValue forwards to
 * the subclass's computeReference. Construction registers the node with its activity; close runs
 * the parent close, unregisters from the activity and then drops all dependencies.
 */
package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Node to compute a V3D reference (Repere3D)
 *
 */
public abstract class AV3DReferenceNode extends AComputeNode<Repere3D> implements IV3DReferenceNode {

	private final IActivity activity;
	
	public AV3DReferenceNode(IActivity activity) {
		super(Repere3D.class, activity);
		this.activity = activity;
		this.activity.addActivityUpdate(this);
	}
	
	@Override
	public void close() {
		super.close();
		this.activity.removeActivityUpdate(this);
		removeAllDependencies();
	}

	@Override
	protected final Repere3D computePropertyValue() {
		return computeReference();
	}
	
	protected abstract Repere3D computeReference();
}
