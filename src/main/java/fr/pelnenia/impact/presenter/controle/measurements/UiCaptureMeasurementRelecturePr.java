/*
 * Review-side presenter for the capture measurement component. It gives the base presenter the
 * review indicator manager, taken from the global singleton, and the Indicator destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRelecture;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;

/**
 * Derivation of {@link UiCaptureMeasurementPr} for the review.
 */
public class UiCaptureMeasurementRelecturePr extends UiCaptureMeasurementPr {

  /**
   * Cstor.
   * @param component the component behind the presenter
   */
  public UiCaptureMeasurementRelecturePr(UiCaptureMeasurementRelecture component) {
    super(component);
  }

  @Override
  protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
    // Taken from the shared CaptureMeasGlobalManager singleton; the acquisition counterpart asks
    // the same singleton for the acquisition manager.
    return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
  }

  @Override
  protected CaptureMeasDestination getDestination() {
    // Same destination as the acquisition presenter, so the manager is the only difference between
    // the two.
    return CaptureMeasDestination.Indicator;
  }
}
