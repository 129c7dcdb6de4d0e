package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Node to compute a V3D reference (Repere3D)
 *
 */
public interface IV3DReferenceNode extends IRONode<Repere3D> {
}
