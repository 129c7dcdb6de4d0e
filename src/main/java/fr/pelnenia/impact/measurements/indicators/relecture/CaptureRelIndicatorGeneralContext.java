/*
 * Builds one CaptureRelIndicatorContext per index, all sharing the manager given at construction;
 * the index is not used.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.measurements.ACaptureMeasGeneralContext;

public class CaptureRelIndicatorGeneralContext extends ACaptureMeasGeneralContext<ICaptureRelIndicatorContext> implements ICaptureRelIndicatorGeneralContext {
  private final ICaptureRelIndicatorManager manager;

  public CaptureRelIndicatorGeneralContext(ICaptureRelIndicatorManager manager) {
    this.manager = manager;
  }

  @Override
  protected ICaptureRelIndicatorContext buildMeasContext(int index) {
    return new CaptureRelIndicatorContext(manager);
  }

}
