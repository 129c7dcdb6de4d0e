/*
 * Presents the lateral-wave gate settings popup through event-bus topics. Opening it calls save()
 * on the current salvo's lateral gate node, then puts the panel on the frame. Validate keeps the
 * edits, calls discard() and removes the panel. Cancel first calls undo() if the node is modified,
 * then discard(), then removes the panel. install registers both buttons under those topics and
 * binds two combo boxes to the node's detection and threshold-type sub-nodes.
 */
package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiGateLatPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateLatPopupPr extends APresenter<UiGateLatPopup>
{
   public UiGateLatPopupPr(IGlobalContext context, UiGateLatPopup uiGateLatPopup)
   {
      super(context, uiGateLatPopup);
   }

   @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWaveSettings")
   public void onCalibrationTofdConvEditGateLat(String topic, Object data)
   {
      // save() is called before the panel appears, ahead of any change made through the combo
      // boxes; Cancel's undo() later applies to this node.
      getCalibTofdConvNode().getGateLateralNode().save();
      getFrameImpact().putPanel(getComponent()); // Affiche le panneau
   }

   // Valider le popup
   @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWave_GateSettingsPopup_Validate")
   public void onCalibrationTofdConvValidateGateLatPopup(String topic, Object data)
   {
      // Validation calls no undo(), so whatever the combo boxes changed is kept.
      getCalibTofdConvNode().getGateLateralNode().discard();
      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }

   // Annuler le popup
   @EventTopicSubscriber(topic = "Settings_TOFDSettings_LateralWave_GateSettingsPopup_Cancel")
   public void onCalibrationTofdConvCloseGateLatPopup(String topic, Object data)
   {
      // If nothing was changed, isModified() is false and only discard() runs before the panel
      // closes.
      if (getCalibTofdConvNode().getGateLateralNode().isModified())
         getCalibTofdConvNode().getGateLateralNode().undo();

      getCalibTofdConvNode().getGateLateralNode().discard();
      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }

   @Override
   public void install()
   {
      super.install();
      // Registers the Validate and Cancel buttons under the topic strings the two handlers above
      // subscribe to.
      addAction("Settings_TOFDSettings_LateralWave_GateSettingsPopup_Validate", getComponent().getBtnValider());
      addAction("Settings_TOFDSettings_LateralWave_GateSettingsPopup_Cancel", getComponent().getBtnAnnuler());
      // The combo box's selectedItem is bound to the lateral gate's detection node.
      addSynchro(getCalibTofdConvNode().getGateLateralNode().getDetectionNode()
            .createSynchro(getComponent().getGateLatCbbDetection(), "selectedItem"));
      addSynchro(getCalibTofdConvNode().getGateLateralNode().getThresholdNode().getTypeNode()
            .createSynchro(getComponent().getGateLatCbbThresholdType(), "selectedItem"));

   }

   /**
    * Empty override, because this popup needs no model validation or pre-initialization step.
    */
   @Override
   protected void validateModel() {}

   @Override
   protected void preInitModel() {}

   /**
    * Looked up from the current rafale node on each call, so the handlers edit whichever salvo is
    * current at that moment.
    */
   private static CalibrationTofdConvNode getCalibTofdConvNode()
   {
      return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
   }
}
