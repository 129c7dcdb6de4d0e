/*
 * Acquisition-side presenter for the capture measurement component. It gives the base presenter
 * the acquisition indicator manager, taken from the global singleton, and the Indicator
 * destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcquisition;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;

/**
 * Derivation of {@link UiCaptureMeasurementPr} for the acquisition part.
 */
public class UiCaptureMeasurementAcquisitionPr extends UiCaptureMeasurementPr {

  /**
   * Cstor.
   * @param component the component behind the presenter
   */
  public UiCaptureMeasurementAcquisitionPr(UiCaptureMeasurementAcquisition component) {
    super(component);
  }

  @Override
  protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
    // The manager comes from the shared CaptureMeasGlobalManager singleton; the review counterpart
    // asks the same singleton for its review manager instead.
    return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
  }

  @Override
  protected CaptureMeasDestination getDestination() {
    // Same destination as the review presenter, so the manager is the only thing that differs
    // between the two.
    return CaptureMeasDestination.Indicator;
  }
}
