/*
 * Presenter for the gate settings popup. Its validate and cancel buttons are tied to event topics.
 * Validate commits the settings context and cancel undoes it, and both then remove the popup from
 * the frame. The settings context wraps the gate edition bar presenter's context, so these
 * settings apply to the same gate context that the bar edits.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AGateSettingsPopupPr;

import fr.pelnenia.impact.context.GateSettingsContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.editionBars.UiGateSettingsPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateSettingsPopupPr extends AGateSettingsPopupPr<UiGateSettingsPopup> {

    public UiGateSettingsPopupPr(IGlobalContext context, UiGateSettingsPopup component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        addAction("Acquisition_GateEditionSettings_Validate", getComponent().getBtnValider());
        addAction("Acquisition_GateEditionSettings_Cancel", getComponent().getBtnAnnuler());
    }

    @EventTopicSubscriber(topic = "Acquisition_GateEditionSettings_Validate")
    public void onSoftGateEditionSettingsValidate(String topic, Object value) {
        getContext().validate();
        // The context is committed before the popup is removed, so closing never drops the edits.
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Acquisition_GateEditionSettings_Cancel")
    public void onSoftGateEditionSettingsCancel(String topic, Object value) {
        // Undo runs before removal so the shared gate context is restored while the popup is still
        // attached.
        getContext().undo();
        getFrameImpact().removePanel(getComponent());
    }

    @Override
    protected GateSettingsContext createContext() {
        // The cast expects the gate edition bar's presenter to be a UiGateEditionBarPr; any other
        // presenter type would raise ClassCastException.
        UiGateEditionBarPr gateEditionPresenter = (UiGateEditionBarPr) getPresenter(getFrameImpact().getUiGateEditionBar());
        return new GateSettingsContext(gateEditionPresenter.getContext());
    }
}
