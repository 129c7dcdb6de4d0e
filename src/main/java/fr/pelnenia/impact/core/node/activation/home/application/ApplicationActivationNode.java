/*
 * Activation node of the application module, with two child activation nodes, one for application
 * edition and one for application management. Each getter passes getChildNode a property name, the
 * class of the node to build and the model class of that property.
 */
package fr.pelnenia.impact.core.node.activation.home.application;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;
import fr.pelnenia.impact.uimodel.ApplicationEditionActivation;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.ApplicationActivation;

/**
 * Application module: edition of applications and their management.
 */
public class ApplicationActivationNode extends AModuleActivationNode<ApplicationActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base; the class
     * adds no state of its own.
     */
    public ApplicationActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ApplicationActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of ApplicationActivation.
     */
    public ApplicationEditionActivationNode getApplicationEditionActivationNode() {
        return getChildNode("applicationEditionActivation", ApplicationEditionActivationNode.class, ApplicationEditionActivation.class);
    }

    /**
     * Management has no sub-steps here, so it uses the generic ModuleActivationNode over a plain
     * ModuleActivation model.
     */
    public ModuleActivationNode getApplicationManagementActivationNode() {
        return getChildNode("applicationManagementActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
