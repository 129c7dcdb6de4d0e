/*
 * Binds the capture-measurement presenter to the acquisition indicator manager and marks its
 * measurements for the Indicator destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcq;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;

public class UiCaptureMeasurementAcqPr extends UiCaptureMeasurementPr {

    public UiCaptureMeasurementAcqPr(UiCaptureMeasurementAcq component) {
        super(component);
    }

    @Override
    protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
        return CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
    }

    @Override
    protected CaptureMeasDestination getDestination() {
        return CaptureMeasDestination.Indicator;
    }

}
