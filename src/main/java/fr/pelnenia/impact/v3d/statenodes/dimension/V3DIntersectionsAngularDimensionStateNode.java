/*
 * Builds an angular dimension at a ray–surface intersection, measuring in degrees the angle
 * between the reversed ray direction and the surface normal. The selected transducer's origin
 * reference node is resolved once in the constructor. It supplies a fallback axis for the arc's
 * plane normal when the two vectors are parallel. With no intersection or no position, the state
 * is null.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.utils.intersection.IntersectionScene;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DIntersectionsAngularDimensionStateNode extends AV3DImpactStateNode<V3DAngularDimensionState> {

	private final IRONode<IntersectionScene.IntersectionResult> intersectionNode;
	private final IRONode<Repere3D> transducerReferenceNode;

	public V3DIntersectionsAngularDimensionStateNode(IActivity activity, IV3DImpactContext context,
			Registerer<IV3DStateNode<?>> stateNodeRegisterer,
			IRONode<IntersectionScene.IntersectionResult> intersectionNode) {
		super(activity, context, stateNodeRegisterer);
		this.intersectionNode = intersectionNode;
		this.transducerReferenceNode = context.getTransducerOriginReferenceNode(context.getSelectedTransducerNode());
		addDependency(intersectionNode);
		addDependency(transducerReferenceNode);
	}

	@Override
	protected V3DAngularDimensionState computeState() {
		final IntersectionScene.IntersectionResult intersection = intersectionNode.getValue();
		if (intersection == null || intersection.getPosition() == null) {
			return null;
		}
		// légèrement décaler l'origine selon Y
		Point3D origin = intersection.getPosition().add(Vecteur3D.VY.mult(0.001));
		// Reversing the ray makes both vectors start at the intersection point.
		Vecteur3D vector1 = intersection.getRayDir().mult(-1);
		Vecteur3D vector2 = intersection.getNormal();
		final String label = "";
		// Label, base scale and arc scale are the same for every intersection.
		double baseScale = 0;
		double arcScale = 40;
		Vecteur3D normal = vector2.cross(vector1);
		// A zero cross product means the vectors are parallel or one is zero, so the reference's
		// getDx vector crossed with vector1 supplies the plane normal instead.
		if (normal.estNul()) {
			normal = transducerReferenceNode.getValue().getDx().getVecteur().cross(vector1).normalize();
		} else {
			// Dividing by the length gives a unit normal in this branch too.
			normal = normal.mult(1 / normal.longueur());
		}
		// acos assumes unit vectors; the dot product is clamped to ±1 so rounding cannot yield NaN.
		// Example: a dot product of 0.5 gives 60 degrees.
		double angle = Math.acos(Math.max(-1.0, Math.min(1.0, vector1.dot(vector2)))) * 180.0 / Math.PI;
		return new V3DAngularDimensionState(label, origin, vector1, vector2, angle, baseScale, arcScale, normal);
	}

}
