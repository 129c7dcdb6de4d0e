/*
 * Activation node for the analysis module, taking its parent and key property from the caller,
 * with one extra child getter for analysis management.
 */
package fr.pelnenia.impact.core.node.activation.home.analysis;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.uimodel.AnalysisActivation;
import fr.pelnenia.impact.uimodel.ModuleActivation;

public class AnalysisActivationNode extends AModuleActivationNode<AnalysisActivation> {


    public AnalysisActivationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AnalysisActivation> cl) {
        super(parentNode, keyProperty, cl);
    }

    public ModuleActivationNode getAnalysisManagementActivationNode(){
        // Looks up the plain module node stored under "analysisManagementActivation".
        return  getChildNode("analysisManagementActivation", ModuleActivationNode.class, ModuleActivation.class );
    }

}
