/*
 * Manual check of enabled-state propagation: it builds the home activation tree for a level-2 user
 * on the Swing event thread and prints some enabled states. It then disables the specimen module
 * and prints the thickness module's state again. Each enabled node ANDs its own flag with its
 * parent's, so the two thickness lines show whether turning off an ancestor reaches a module
 * several levels below it.
 */
package fr.pelnenia.impact.core.node.activation;

import fr.pelnenia.impact.contrainte.ModuleActivationContextFactory;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.activation.home.CaptureHomeActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.specimen.SpecimenActivationNode;
import fr.pelnenia.impact.uimodel.CaptureHomeActivation;
import fr.m2m.capture.authentification.UserLevel;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class ActivationTest {

    public static void main(String[] args) {

        try {
            // invokeAndWait blocks main until awtMain has finished on the event thread; an
            // exception inside it, or an interrupt, is rethrown as an unchecked exception.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    awtMain();
                }
            });
        }
        catch (InvocationTargetException | InterruptedException e)
        {
            throw new RuntimeException(e);
        }

    }

    private static void awtMain() {
        CaptureHomeActivationNode captureHomeActivationNode = new CaptureHomeActivationNode();

        CaptureHomeActivation captureHomeActivation = ModuleActivationContextFactory.createCaptureHomeActivation(UserLevel.Level_2);
        // Every read below starts from this root node, so its value is set first.
        captureHomeActivationNode.setValue(captureHomeActivation);

        LogSettings.printLn("UserManagement Enabled = " + captureHomeActivationNode.getUserManagementActivationNode().getEnabledNode().getValue());

        LogSettings.printLn("Enabled = " + getThicknessActivationNode(captureHomeActivationNode).getEnabledNode().getValue());

        // This writes only the specimen module's own flag; the thickness node is never written
        // directly.
        getSpecimenActivationNode(captureHomeActivationNode).getEnabledNode().setValue(false);


        LogSettings.printLn("Enabled = " + getThicknessActivationNode(captureHomeActivationNode).getEnabledNode().getValue());
    }


    /**
     * Path taken: specimen, then specimen edition, then specimen geometry, then thickness.
     */
    private static ModuleActivationNode getThicknessActivationNode(CaptureHomeActivationNode captureHomeActivationNode) {
        return getSpecimenActivationNode(captureHomeActivationNode).getSpecimenEditionActivationNode().geSpecimenGeometryActivationNode().getThicknessActivationNode();
    }

    private static SpecimenActivationNode getSpecimenActivationNode(CaptureHomeActivationNode captureHomeActivationNode) {
        return captureHomeActivationNode.getApplicationActivationNode().getApplicationEditionActivationNode().geEquipmentActivationNode().getSpecimenActivationNode();
    }
}
