/*
 * Presenter for the gate settings popup. Its context wraps the gate edition bar's context. OK
 * validates the edits and Cancel undoes them, and both then remove the popup panel.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiGateSettingsPopup;

import fr.pelnenia.impact.context.GateSettingsContext;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateSettingsPopupPr extends AGateSettingsPopupPr<UiGateSettingsPopup> {

	public UiGateSettingsPopupPr(UiGateSettingsPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Acquisition_GateEditionSettings_Validate", getComponent().getBtnOk());
		addAction("Acquisition_GateEditionSettings_Cancel", getComponent().getBtnCancel());
	}

	@EventTopicSubscriber(topic = "Acquisition_GateEditionSettings_Validate")
	public void onSoftGateEditionSettingsValidate(String topic, Object data) {
		getContext().validate();
		// The context is validated before the panel is removed, so edits are committed before the
		// popup goes away.
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Acquisition_GateEditionSettings_Cancel")
	public void onSoftGateEditionSettingsCancel(String topic, Object data) {
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	public GateSettingsContext createContext() {
		// The cast requires the edition bar's presenter to be a UiGateEditionBarPr, otherwise it
		// throws ClassCastException.
		final UiGateEditionBarPr gateEditionPresenter = (UiGateEditionBarPr) getFrameImpact().getUiGateEditionBar().getPresenter();
		return new GateSettingsContext(gateEditionPresenter.getContext());
	}
}
