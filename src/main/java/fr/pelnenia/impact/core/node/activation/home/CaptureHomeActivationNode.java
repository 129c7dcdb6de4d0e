/*
 * Root of the home activation tree. It is built with no parent and no key property, and each
 * getter returns the child node for one named property of its CaptureHomeActivation value. The
 * application and analysis children get dedicated node types that expose deeper getters. All other
 * modules are plain ModuleActivationNode children.
 */
package fr.pelnenia.impact.core.node.activation.home;

import fr.pelnenia.impact.core.node.activation.AModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.analysis.AnalysisActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.ApplicationActivationNode;
import fr.pelnenia.impact.uimodel.AnalysisActivation;
import fr.pelnenia.impact.uimodel.ApplicationActivation;
import fr.pelnenia.impact.uimodel.CaptureHomeActivation;
import fr.pelnenia.impact.uimodel.ModuleActivation;

public class CaptureHomeActivationNode extends AModuleActivationNode<CaptureHomeActivation> {

    public CaptureHomeActivationNode() {
        // Passing null as parent makes this the top of the tree.
        super(null, null, CaptureHomeActivation.class);
    }

    public ApplicationActivationNode getApplicationActivationNode() {
        // The first argument names the child property; the second and third give the node class
        // returned and the value class it holds.
        return getChildNode("applicationActivation", ApplicationActivationNode.class, ApplicationActivation.class);
    }

    public AnalysisActivationNode getAnalysisActivationNode() {
        return getChildNode("analysisActivation", AnalysisActivationNode.class, AnalysisActivation.class);
    }

    public ModuleActivationNode getWizardActivationNode() {
        // This and the getters below repeat that pattern for modules with no deeper getters, so
        // they share ModuleActivationNode.
        return getChildNode("wizardActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getUserManagementActivationNode() {
        return getChildNode("userManagementActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getErrorReportsActivationNode() {
        return getChildNode("errorReportsActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getScreenShotActivationNode() {
        return getChildNode("screenShotActivation", ModuleActivationNode.class, ModuleActivation.class);

    }

    public ModuleActivationNode getPreferencesActivationNode() {
        return getChildNode("preferencesActivation", ModuleActivationNode.class, ModuleActivation.class);

    }

    public ModuleActivationNode getSystemInfoAndLicenseActivationNode() {
        return getChildNode("systemInfoAndLicenseActivation", ModuleActivationNode.class, ModuleActivation.class);
    }

    public ModuleActivationNode getGoToWindowsAccessActivationNode() {
        return getChildNode("goToWindowsAccessActivation", ModuleActivationNode.class, ModuleActivation.class);
    }
}
