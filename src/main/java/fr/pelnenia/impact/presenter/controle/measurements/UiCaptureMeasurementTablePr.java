/*
 * Specializes the shared capture-measurement presenter for a UiCaptureMeasurementTable view. It
 * takes its manager from the table characteristic model of the relecture indications and tags
 * captured measurements with the Indication destination.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementTable;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;

public class UiCaptureMeasurementTablePr extends UiCaptureMeasurementPr {

    public UiCaptureMeasurementTablePr(UiCaptureMeasurementTable aUiCaptureMeas) {
        super(aUiCaptureMeas);
    }


    @Override
    protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
        // Each link of this singleton chain must return non-null when the hook runs, or a
        // NullPointerException is thrown.
        return RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationModel().getTableCharacteristicManager();
    }

    @Override
    protected CaptureMeasDestination getDestination() {
        return CaptureMeasDestination.Indication;
    }

}
