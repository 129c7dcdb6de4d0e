/*
 * Activation node of the equipment step, with three children. Specimen has its own node class with
 * further sub-steps; probe and scanner are leaves that use the generic ModuleActivationNode over
 * ModuleActivation.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.equipment;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.SpecimenActivationNode;
import fr.pelnenia.impact.uimodel.ModuleActivation;
import fr.pelnenia.impact.uimodel.SpecimenActivation;
import fr.pelnenia.impact.uimodel.EquipmentActivation;

/**
 * Equipment step: specimen, probe and scanner.
 */
public class EquipmentActivationNode extends AModuleActivationNode<EquipmentActivation> {
    /**
     * Hands the parent node, key property and model class unchanged to the module base.
     */
    public EquipmentActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EquipmentActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The property names must match the fields of EquipmentActivation.
     */
    public SpecimenActivationNode getSpecimenActivationNode() {
        // The specimen node branches further, into external loading and edition.
        return getChildNode("specimenActivation", SpecimenActivationNode.class, SpecimenActivation.class);
    }

    /**
     * Probe and scanner differ only in their property name.
     */
    public ModuleActivationNode getProbeActivationNode() {
        return getChildNode("probeActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getScannerActivationNode() {
        return getChildNode("scannerActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
