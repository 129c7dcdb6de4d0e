/*
 * Presenter for the DAC information popup. install binds the OK button to an action topic, and the
 * subscriber to that topic removes the popup from the main frame.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter fo the UiDACPopupInfo<br>
 */
public class UiDACPopupInfoPr extends ACVPresenter<UiDACPopupInfo> {

  /**
   * Creates the new UiDACPopupInfoPr
   * 
   * @param component the TCG PopUp info
   */
  public UiDACPopupInfoPr(final UiDACPopupInfo component) {
    super(component);
  }

  @Override
  protected void preInitModel() {
  }

  @Override
  public void install() {
    super.install();
    // Must come after super.install. The topic string has to match the subscriber's topic below.
    addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_InfoDACCurvesPopup_Validate", getComponent().getBtnOk());
  }

  @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_InfoDACCurvesPopup_Validate")
  public void onUiDACPopupInfoOK(final String topic, final Object o) {
    // Takes the popup off the main frame when OK is pressed.
    GekkoUtil.getFrame().removePanel(getComponent());
  }
}
