/*
 * Presents the backwall gate settings popup and is driven by event-bus topics. The edit topic
 * calls save() on the current salvo's backwall gate node and shows the panel. Validate calls
 * discard() and closes the panel. Cancel calls undo() when the node reports isModified(), then
 * discard(), then closes. install ties the two buttons to those topics and binds the detection and
 * threshold-type combo boxes to the gate node's sub-nodes.
 */
package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiGateBackPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateBackPopupPr extends APresenter<UiGateBackPopup>
{
   public UiGateBackPopupPr(IGlobalContext context, UiGateBackPopup uiGateBackPopup)
   {
      super(context, uiGateBackPopup);
   }

   @EventTopicSubscriber(topic = "Settings_TOFDSettings_BackwallEchoSettings")
   public void onCalibrationTofdConvEditGateBack(String topic, Object data)
   {
      // save() runs before the panel is shown, so it precedes any edit made through the bound
      // combo boxes. The Cancel handler's undo() later acts on this same node.
      getCalibTofdConvNode().getGateBackwallNode().save();

      getFrameImpact().putPanel(getComponent()); // Affiche le panneau
   }

   // Valider le popup
   @EventTopicSubscriber(topic = "Settings_TOFDSettings_BackwallEcho_GateSettingsPopup_Validate")
   public void onCalibrationTofdConvValidateGateBackPopup(String topic, Object data)
   {
      // There is no undo on this path: edits made in the popup stay, and discard() is the only
      // call on the node.
      getCalibTofdConvNode().getGateBackwallNode().discard();

      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }


   // Annuler le popup
   @EventTopicSubscriber(topic = "Settings_TOFDSettings_BackwallEcho_GateSettingsPopup_Cancel")
   public void onCalibrationTofdConvCloseGateBackPopup(String topic, Object data)
   {
      // undo() is skipped when isModified() is false, for example when the popup is cancelled
      // without touching either combo box. discard() runs in both cases.
      if (getCalibTofdConvNode().getGateBackwallNode().isModified())
         getCalibTofdConvNode().getGateBackwallNode().undo();

      getCalibTofdConvNode().getGateBackwallNode().discard();

      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }

   @Override
   public void install()
   {
      super.install();
      // These are the same topic strings that the Validate and Cancel handlers above subscribe to.
      addAction("Settings_TOFDSettings_BackwallEcho_GateSettingsPopup_Validate", getComponent().getBtnValider());
      addAction("Settings_TOFDSettings_BackwallEcho_GateSettingsPopup_Cancel", getComponent().getBtnAnnuler());
      // Binds the gate's detection node to the combo box's selectedItem property.
      addSynchro(getCalibTofdConvNode().getGateBackwallNode().getDetectionNode()
            .createSynchro(getComponent().getGateBackCbbDetection(), "selectedItem"));
      addSynchro(getCalibTofdConvNode().getGateBackwallNode().getThresholdNode().getTypeNode()
            .createSynchro(getComponent().getGateBackCbbThresholdType(), "selectedItem"));

   }

   /**
    * Empty override, because the popup has no model validation or pre-initialization of its own.
    */
   @Override
   protected void validateModel() {}

   @Override
   protected void preInitModel() {}

   /**
    * The node is resolved from the current rafale node on every call, so each handler acts on
    * whichever salvo is current when its event arrives.
    */
   private static CalibrationTofdConvNode getCalibTofdConvNode()
   {
      return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
   }
}
