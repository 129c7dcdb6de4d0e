/*
 * Property node for one module's activation settings; getEnabledNode builds, on first call only,
 * the node that combines this module's "enabled" child flag with its parent module's enabled
 * state.
 */
package fr.pelnenia.impact.core.node.activation;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ModuleActivation;

public class AModuleActivationNode<B extends ModuleActivation> extends APropertyNode<B> {


    private ModuleActivationEnabledNode enabledNode;

    public AModuleActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<B> cl) {
        super(parentNode, keyProperty, cl);
    }

    public INode<Boolean> getEnabledNode(){
        if (enabledNode == null) {
            // The parent must itself be an AModuleActivationNode or this cast fails at run time; a
            // null parent passes through and leaves the flag standalone.
            enabledNode = new ModuleActivationEnabledNode(getChildNode("enabled", BooleanPropertyNode.class, Boolean.class), (AModuleActivationNode<? extends ModuleActivation>) getParentNode());
        }
        return enabledNode;
    }

}
