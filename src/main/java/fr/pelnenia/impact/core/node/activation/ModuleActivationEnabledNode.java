/*
 * Effective enabled state of a module: its own boolean flag ANDed with the effective state of its
 * parent module, so a disabled ancestor yields false. Writes go only to the module's own flag.
 */
package fr.pelnenia.impact.core.node.activation;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.uimodel.ModuleActivation;

public class ModuleActivationEnabledNode extends ANode<Boolean> {


    private final BooleanPropertyNode enabledNode;
    private final AModuleActivationNode<? extends ModuleActivation> parentNode;

    protected ModuleActivationEnabledNode(BooleanPropertyNode enabledNode, AModuleActivationNode<? extends ModuleActivation> parentNode) {
        super(Boolean.class);
        this.enabledNode = enabledNode;
        this.parentNode = parentNode;
        // Both the own flag and the parent's enabled node are dependencies, so a change anywhere
        // up the chain reaches this node.
        addDependency(this.enabledNode);
        if (parentNode != null) {
            // Asking the parent for its enabled node builds that node first, and so on recursively
            // up to the top module.
            addDependency(this.parentNode.getEnabledNode());
        }
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return new IPropertyManager<Boolean>() {
            @Override
            public Boolean getPropertyValue() {
                if (parentNode == null) {
                  return enabledNode.getValue();
                } else {
                  // Example: parent false and own true gives false; the own flag is not even read
                  // when the parent is false.
                  return parentNode.getEnabledNode().getValue()
                      && enabledNode.getValue();
                }
            }

            @Override
            public void setPropertyValue(Boolean value) {
                // After setValue(true) a read can still return false while a parent is disabled.
                enabledNode.setValue(value);
            }
        };
    }
}
