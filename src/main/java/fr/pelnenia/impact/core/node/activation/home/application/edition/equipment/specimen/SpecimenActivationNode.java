/*
 * Activation node of the specimen, with two children. External loading is a leaf built as a
 * generic ModuleActivationNode; edition has its own node class over SpecimenEditionActivation,
 * which leads on to the geometry step.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.edition.SpecimenEditionActivationNode;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.SpecimenEditionActivation;
import fr.pelnenia.impact.uimodel.SpecimenActivation;

/**
 * Specimen: loading from an external file and edition.
 */
public class SpecimenActivationNode extends AModuleActivationNode<SpecimenActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base.
     */
    public SpecimenActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SpecimenActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of SpecimenActivation.
     */
    public ModuleActivationNode getSpecimenExternalLoadActivationNode() {
        // A leaf step, so the model class is the generic ModuleActivation.
        return getChildNode("specimenExternalLoadActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public SpecimenEditionActivationNode getSpecimenEditionActivationNode() {
        return getChildNode("specimenEditionActivation", SpecimenEditionActivationNode.class, SpecimenEditionActivation.class);
    }
}
