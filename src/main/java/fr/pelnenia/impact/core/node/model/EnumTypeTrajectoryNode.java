/*
 * Makes an EnumTypeTrajectory value a node in the property tree; the constructor passes parent,
 * key property and class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;

public class EnumTypeTrajectoryNode extends APropertyNode<EnumTypeTrajectory> {
    public EnumTypeTrajectoryNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeTrajectory> cl) {
        super(parentNode, keyProperty, cl);
    }
}
