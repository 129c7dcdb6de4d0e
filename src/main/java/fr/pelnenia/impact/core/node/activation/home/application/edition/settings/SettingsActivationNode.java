/*
 * Activation node for a SettingsActivation value that exposes four nested ModuleActivation
 * properties as typed child nodes: focal laws, gates, amplitude calibration and salvo management.
 * Each getter asks the inherited getChildNode for one child under a fixed property name string.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.settings;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.SettingsActivation;

public class SettingsActivationNode extends AModuleActivationNode<SettingsActivation> {
    public SettingsActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SettingsActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The four getters differ only in the property name passed, and that string is checked only at
     * run time.
     */
    public ModuleActivationNode getFocalLawsActivationNode() {
        return getChildNode("focalLawsActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getGatesActivationNode() {
        return getChildNode("gatesActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getAmplitudeCalibrationActivationNode() {
        return getChildNode("amplitudeCalibrationActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getSalvoManagementActivationNode() {
        return getChildNode("salvoManagementActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
