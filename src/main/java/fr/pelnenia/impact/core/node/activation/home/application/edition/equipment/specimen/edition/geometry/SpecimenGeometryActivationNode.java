/*
 * Wraps a SpecimenGeometryActivation value in an activation node and exposes its nested thickness
 * activation as a child node.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.edition.geometry;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.SpecimenGeometryActivation;

public class SpecimenGeometryActivationNode extends AModuleActivationNode<SpecimenGeometryActivation> {
    public SpecimenGeometryActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SpecimenGeometryActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Asks the inherited getChildNode for the child under the property name "thicknessActivation",
     * as a ModuleActivationNode over a ModuleActivation value.
     */
    public ModuleActivationNode getThicknessActivationNode() {
        return getChildNode("thicknessActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
