/*
 * Review variant of the measurement popup presenter. It binds the popup to the review indicator
 * manager and handles the four popup topics only while the review screen's presenter is active.
 * The acquisition popup listens on the same topic names, so this guard decides which popup reacts.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRelecturePopup;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Derivation of {@link UiCaptureMeasurementPopupPr} for the review.
 */
public class UiCaptureMeasurementRelecturePopupPr extends UiCaptureMeasurementPopupPr {

  /**
   * Cstor.
   * @param context global context
   * @param component component
   */
  public UiCaptureMeasurementRelecturePopupPr(IGlobalContext context, UiCaptureMeasurementRelecturePopup component) {
    super(context, component);
  }

  @Override
  protected ICaptureIndicatorManager< ? extends ICaptureIndicatorContext> buildManager() {
    // Called from the base constructor before this class's own initialisation, so it must not
    // depend on instance fields.
    return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Valid")
  public void onMeasurementsPopupOK(String topic, Object data) {
    // The review presenter is fetched from under the frame's acquisition part; a null or inactive
    // presenter makes the event a no-op.
    final UiRelecturePr uiRelecturePr = (UiRelecturePr) getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
    if (uiRelecturePr != null && uiRelecturePr.isActive()) {
      super.onMeasurementsPopupOK(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Cancel")
  public void onMeasurementsPopupCancel(String topic, Object data) {
    // Same guard: cancel only closes the popup while the review presenter is active.
    final UiRelecturePr uiRelecturePr = (UiRelecturePr) getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
    if (uiRelecturePr != null && uiRelecturePr.isActive()) {
      super.onMeasurementsPopupCancel(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Save")
  public void onMeasurementsPopupSave(String topic, Object data) {
    // Even from review, saving writes the acquisition layout's indicator list, because the base
    // save callback reads that list whatever the variant.
    final UiRelecturePr uiRelecturePr = (UiRelecturePr) getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
    if (uiRelecturePr != null && uiRelecturePr.isActive()) {
      super.onMeasurementsPopupSave(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Load")
  public void onMeasurementsPopupLoad(String topic, Object data) {
    // Same guard: the load popup opens only while the review presenter is active.
    final UiRelecturePr uiRelecturePr = (UiRelecturePr) getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
    if (uiRelecturePr != null && uiRelecturePr.isActive()) {
      super.onMeasurementsPopupLoad(topic, data);
    }
  }
}
