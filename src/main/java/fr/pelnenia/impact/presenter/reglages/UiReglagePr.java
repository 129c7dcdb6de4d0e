/*
 * Presenter that reacts to settings-summary event-bus topics, such as those UiResumeReglagePr
 * registers as button actions. Three edit topics open the matching wizard process (Distance,
 * Layouts, JobDetails) on the frame's settings view. The PRF topic puts the component's PRF popup
 * on the frame. Topic and payload arguments are ignored by every handler.
 */
package fr.pelnenia.impact.presenter.reglages;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.reglages.UiReglage;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiReglagePr extends ACVPresenter<UiReglage> {

    public UiReglagePr(UiReglage component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @EventTopicSubscriber(topic = "Configuration_Motion_Edit")
    public void onResumeReglageModifierDistance(String argTopic, Object argO) {
        // The true flag is passed to showProcess for every wizard type opened here.
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Distance, true);
    }

    @EventTopicSubscriber(topic = "Configuration_Motion_PRF")
    public void onResumeReglageModifierPRF(String argTopic, Object argO) {
        getFrameImpact().putPanel(getComponent().getPrfPopup());
    }

    @EventTopicSubscriber(topic = "Configuration_Display_Edit")
    public void onResumeReglageModifierLayout(String argTopic, Object argO) {
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Layouts, true);
    }

    @EventTopicSubscriber(topic = "Configuration_JobDetails_Edit")
    public void onResumeReglageModifierJobDetails(String argTopic, Object argO) {
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.JobDetails, true);
    }

}
