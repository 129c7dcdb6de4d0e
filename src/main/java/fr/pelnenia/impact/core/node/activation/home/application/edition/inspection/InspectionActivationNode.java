/*
 * Activation node typed for an InspectionActivation value; it only fixes the value type and adds
 * nothing to the inherited behaviour.
 */
package fr.pelnenia.impact.core.node.activation.home.application.edition.inspection;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.uimodel.InspectionActivation;

public class InspectionActivationNode extends AModuleActivationNode<InspectionActivation> {
    public InspectionActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<InspectionActivation> cl) {
        super(parentNode, keyProperty, cl);
    }
}
