/*
 * Activation node of specimen edition, with a single child: the geometry step. It is built by
 * getChildNode from its property name, its node class and SpecimenGeometryActivation.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.edition;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.edition.geometry.SpecimenGeometryActivationNode;
import fr.pelnenia.impact.uimodel.SpecimenGeometryActivation;
import fr.pelnenia.impact.uimodel.SpecimenEditionActivation;

/**
 * Specimen edition: its geometry.
 */
public class SpecimenEditionActivationNode extends AModuleActivationNode<SpecimenEditionActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base.
     */
    public SpecimenEditionActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SpecimenEditionActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of SpecimenEditionActivation.
     */
    public SpecimenGeometryActivationNode geSpecimenGeometryActivationNode() {
        return getChildNode("specimenGeometryActivation", SpecimenGeometryActivationNode.class, SpecimenGeometryActivation.class);
    }
}
