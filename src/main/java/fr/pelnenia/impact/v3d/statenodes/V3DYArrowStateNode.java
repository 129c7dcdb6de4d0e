/*
 * Builds a V3DArrowState that starts at the origin of the Repere3D held by a reference node and
 * points along that value's getDy() vector. The constructor binds the reference node as a
 * dependency, so a change to it clears the cached arrow in the base class. The next getState()
 * then rebuilds the arrow through computeState().
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DArrowState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DYArrowStateNode extends AV3DImpactStateNode<V3DArrowState> {

  private final IV3DReferenceNode referenceNode;

  public V3DYArrowStateNode(IActivity activity, IV3DImpactContext context,
      Registerer<IV3DStateNode<?>> stateNodeRegisterer, IV3DReferenceNode referenceNode) {
    super(activity, context, stateNodeRegisterer);
    this.referenceNode = referenceNode;
    // Without this binding, the cached arrow would keep its old origin and direction after the
    // reference node changes.
    addDependency(referenceNode);
  }

  @Override
  protected V3DArrowState computeState() {
    // The base class calls this lazily, and only while the context's validity node is true. The
    // result stays cached until the reference or validity node invalidates it.
    Repere3D reference = referenceNode.getValue();
    Point3D origin = reference.getOrigine();
    Vecteur3D direction = reference.getDy().getVecteur();
    return new V3DArrowState(origin, direction);
  }
}
