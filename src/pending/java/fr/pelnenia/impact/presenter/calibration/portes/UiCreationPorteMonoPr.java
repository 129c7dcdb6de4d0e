/*
 * Presents the popup that adds a conventional gate. Validate runs the inherited doValidate() and
 * then removes the panel. Cancel removes the panel without changing anything. install ties the
 * Validate and Cancel buttons to those two topics.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteMono;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCreationPorteMonoPr extends UiCreationPorteBasePr<UiCreationPorteMono>
{
   private IRONode<Boolean> tofdConfigNode;

   public UiCreationPorteMonoPr(IGlobalContext context, UiCreationPorteMono uiGatesPop)
   {
      super(context, uiGatesPop);
   }

   @EventTopicSubscriber(topic = "Settings_GatesConv_AddNewGatePopup_Validate")
   public void onCreationPorteValider(String topic, Object data)
   {
      // The panel is removed only after doValidate() returns. If doValidate() throws, the panel
      // stays open.
      doValidate();

      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }

   @EventTopicSubscriber(topic = "Settings_GatesConv_AddNewGatePopup_Cancel")
   public void onCreationPorteAnnuler(String topic, Object data)
   {
      // Aucun changement

      getFrameImpact().removePanel(getComponent());// Ferme le panneau
   }

   @Override
   public void install()
   {
      super.install();

      // These use the same topic strings the two handlers above subscribe to.
      addAction("Settings_GatesConv_AddNewGatePopup_Validate", getComponent().getBtnValider());
      addAction("Settings_GatesConv_AddNewGatePopup_Cancel", getComponent().getBtnAnnuler());
   }
}
