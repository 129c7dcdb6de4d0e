/*
 * Settings for peak detection in a time gate: mode, start and end times, threshold, gain and
 * reference value.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

public interface ICaptureGatePeakDetection {

  EnumModeDetection getModeDetection();

  float getStartTime();

  float getEndTime();

  float getThresholdLevel();

  EnumThresholdType getThresholdType();

  float getGain();

  float getRefSignalValue();

}
