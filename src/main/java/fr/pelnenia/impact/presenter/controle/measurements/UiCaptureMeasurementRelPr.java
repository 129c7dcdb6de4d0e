/*
 * Specializes the shared capture-measurement presenter for a UiCaptureMeasurementRel view by
 * overriding two of its hooks. It supplies the manager from the global capture-measurement
 * singleton and tags captured measurements with the Indicator destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRel;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;

public class UiCaptureMeasurementRelPr extends UiCaptureMeasurementPr {

    public UiCaptureMeasurementRelPr(UiCaptureMeasurementRel aUiCaptureMeas) {
        super(aUiCaptureMeas);
    }


    @Override
    protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
        // The manager is fetched from the global singleton instead of being built here, so
        // presenters of this kind share whatever it returns.
        return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
    }

    @Override
    protected CaptureMeasDestination getDestination() {
        return CaptureMeasDestination.Indicator;
    }

}
