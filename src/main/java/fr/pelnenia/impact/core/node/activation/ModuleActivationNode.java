/*
 * Concrete activation node for plain ModuleActivation values, adding no child getters to the
 * inherited ones.
 */
package fr.pelnenia.impact.core.node.activation;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ModuleActivation;

public class ModuleActivationNode extends AModuleActivationNode<ModuleActivation>{


    public ModuleActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ModuleActivation> cl) {
        super(parentNode, keyProperty, cl);
    }
}
