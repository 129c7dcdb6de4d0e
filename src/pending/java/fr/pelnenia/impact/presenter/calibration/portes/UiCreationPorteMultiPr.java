/*
 * Presenter for the multi-gate creation popup: install ties the validate and cancel buttons to two
 * event topics, and the subscribers to those topics either validate and then close the panel, or
 * only close it.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteMulti;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCreationPorteMultiPr extends UiCreationPorteBasePr<UiCreationPorteMulti> {

	public UiCreationPorteMultiPr(IGlobalContext pContext, UiCreationPorteMulti pComponent) {
		super(pContext, pComponent);
	}

	@EventTopicSubscriber(topic = "Settings_GatesPA_AddNewGatePopup_Validate")
	public void onCreationPorteValider(String topic, Object pO) {
		// Validation runs before the panel is removed from the frame.
		doValidate();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Settings_GatesPA_AddNewGatePopup_Cancel")
	public void onCreationPorteAnnuler(String topic, Object pO) {
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	public void install() {
		super.install();

		// These topic strings must stay identical to the subscriber topics above.
		addAction("Settings_GatesPA_AddNewGatePopup_Validate", this.getComponent().getBtnValider());
		addAction("Settings_GatesPA_AddNewGatePopup_Cancel", this.getComponent().getBtnAnnuler());
	}
}
