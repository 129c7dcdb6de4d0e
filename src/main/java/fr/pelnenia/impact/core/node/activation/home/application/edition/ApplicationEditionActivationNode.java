/*
 * Activation node of application edition, with one child activation node for each of its four
 * steps: equipment, settings, configuration and inspection. Each getter hands getChildNode the
 * property name, the class of the node to build and the model class, and these three go together:
 * each node class shown here takes its own model class in its constructor.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.configuration.ConfigurationActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.EquipmentActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.inspection.InspectionActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.settings.SettingsActivationNode;
import fr.pelnenia.impact.uimodel.ConfigurationActivation;
import fr.pelnenia.impact.uimodel.EquipmentActivation;
import fr.pelnenia.impact.uimodel.InspectionActivation;
import fr.pelnenia.impact.uimodel.SettingsActivation;
import fr.pelnenia.impact.uimodel.ApplicationEditionActivation;

/**
 * Edition of an application: equipment, settings, configuration and inspection.
 */
public class ApplicationEditionActivationNode extends AModuleActivationNode<ApplicationEditionActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base.
     */
    public ApplicationEditionActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ApplicationEditionActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of ApplicationEditionActivation.
     */
    public EquipmentActivationNode geEquipmentActivationNode() {
        // The equipment step node is typed on EquipmentActivation and has its own children:
        // specimen, probe and scanner.
        return getChildNode("equipmentActivation", EquipmentActivationNode.class, EquipmentActivation.class);
    }

    /**
     * Settings step, with its own node class over SettingsActivation.
     */
    public SettingsActivationNode getSettingsActivationNode() {
        return getChildNode("settingsActivation", SettingsActivationNode.class, SettingsActivation.class);
    }

    /**
     * The configuration step node has four leaf children: motion, display, job details and save
     * as.
     */
    public ConfigurationActivationNode getConfigurationActivationNode() {
        return getChildNode("configurationActivation", ConfigurationActivationNode.class, ConfigurationActivation.class);
    }

    /**
     * Inspection step, with its own node class over InspectionActivation.
     */
    public InspectionActivationNode getInspectionActivationNode() {
        return getChildNode("inspectionActivation", InspectionActivationNode.class, InspectionActivation.class);
    }
}
