package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Computes a reference as a transformation relative to another reference.
 * <p>
 * The new reference is computed by applying the relative transformation to the relative reference.
 * </p>
 * <p>
 * If the relative reference is not specified, it is assumed to be created in the absolute reference.
 * Thus, the output of this node is a transformation from the absolute reference to the new reference,
 * which is actually created in the absolute reference system.
 * </p>
 *
 */
public abstract class AV3DRelativeReferenceNode extends AV3DReferenceNode {
	
	/**
	 * This may be null. getReference then falls back to Repere3D.ABSOLU.
	 */
	private final IRONode<Repere3D> referenceNode;

	/**
	 * @param referenceNode reference relative to which the new reference is computed, can be null, in which case Repere3D.ABSOLU is taken
	 */
	public AV3DRelativeReferenceNode(IActivity activity,
			IRONode<Repere3D> referenceNode) {
		super(activity);
		this.referenceNode = referenceNode;
		addDependency(referenceNode);
	}

	@Override
	protected final Repere3D computeReference() {
		Repere3D reference = getReference();
		Transformation3D localTransformation = computeTransformation();
		// The local transformation is composed after the parent frame's transformation, so it is
		// expressed in the parent's axes. Applying the composed transformation to ABSOLU yields
		// the new frame in absolute coordinates.
		Transformation3D transformation = Transformation3D.repere(reference).mult(localTransformation);
		return Repere3D.ABSOLU.transformer(transformation);
	}

	protected Repere3D getReference(){
		Repere3D reference = null;
		if (referenceNode != null) {
			reference = referenceNode.getValue();
		}
		// This covers both an absent node and a node whose value is null.
		if (reference == null) {	// If no reference is given, we assume it as the absolute reference.
			reference = Repere3D.ABSOLU;
		}
		return reference;
	}

	/**
	 * The transformation relative to the reference.
	 */
	protected abstract Transformation3D computeTransformation();
}
