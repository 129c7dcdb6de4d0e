/*
 * Acquisition variant of the measurement popup presenter. It binds the popup to the acquisition
 * indicator manager and lets the four popup topics through only while the acquisition start
 * screen's presenter is active. The review popup subscribes to the same topic names, so this check
 * keeps one button press from being handled by both popups.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcquisitionPopup;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Derivation of {@link UiCaptureMeasurementPopupPr} for the acquisition.
 */
public class UiCaptureMeasurementAcquisitionPopupPr extends UiCaptureMeasurementPopupPr {

  /**
   * Cstor.
   * @param context global context
   * @param component component
   */
  public UiCaptureMeasurementAcquisitionPopupPr(IGlobalContext context, UiCaptureMeasurementAcquisitionPopup component) {
    super(context, component);
  }

  /**
   * Runs from the base constructor before this object's own initialisation, so it must not read
   * instance fields; the override narrows the return type to the indicator manager interface.
   */
  @Override
  protected ICaptureIndicatorManager< ? extends ICaptureIndicatorContext> buildManager() {
    return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Valid")
  public void onMeasurementsPopupOK(String topic, Object data) {
    // The start presenter is looked up on every event rather than cached, so later activation
    // changes are honoured; if it is null or inactive, the event is dropped silently.
    final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
    if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
      super.onMeasurementsPopupOK(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Cancel")
  public void onMeasurementsPopupCancel(String topic, Object data) {
    // Same guard as validation: cancel is ignored unless the acquisition start presenter is
    // active.
    final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
    if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
      super.onMeasurementsPopupCancel(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Save")
  public void onMeasurementsPopupSave(String topic, Object data) {
    // Same guard: the save popup only opens from the acquisition side while its start presenter is
    // active.
    final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
    if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
      super.onMeasurementsPopupSave(topic, data);
    }
  }

  @Override
  @EventTopicSubscriber(topic = "Measurements_Load")
  public void onMeasurementsPopupLoad(String topic, Object data) {
    // Same guard: the load popup only opens while the acquisition start presenter is active.
    final UiAcquisitionDepartPr uiAcquisitionDepartPr = (UiAcquisitionDepartPr) getFrameImpact().getUiAcquisition().getUiAcquisitionDepart().getPresenter();
    if (uiAcquisitionDepartPr != null && uiAcquisitionDepartPr.isActive()) {
      super.onMeasurementsPopupLoad(topic, data);
    }
  }
}
