/*
 * Activation node of the configuration step. Its four children (motion, display, job details and
 * save as) are all leaves that use the generic ModuleActivationNode over a ModuleActivation model,
 * so they differ only in the property name passed to getChildNode.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.configuration;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.ConfigurationActivation;

/**
 * Configuration step: motion, display, job details and save as.
 */
public class ConfigurationActivationNode extends AModuleActivationNode<ConfigurationActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base.
     */
    public ConfigurationActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigurationActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of ConfigurationActivation.
     */
    public ModuleActivationNode getMotionActivationNode() {
        // A new child getter follows the same pattern; only the property name has to name another
        // field of ConfigurationActivation.
        return getChildNode("motionActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getDisplayActivationNode() {
        return getChildNode("displayActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getJobDetailsActivationNode() {
        return getChildNode("jobDetailsActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getSaveAsActivationNode() {
        return getChildNode("saveAsActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
