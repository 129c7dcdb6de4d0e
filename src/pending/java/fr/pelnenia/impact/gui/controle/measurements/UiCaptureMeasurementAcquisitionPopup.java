/*
 * Acquisition variant of the capture measurement popup. It overrides the two factory hooks so that
 * the base getters build an acquisition measurement panel and an acquisition indicator chooser on
 * first use.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicatorsAcq;
import fr.pelnenia.impact.swing.UiFactory;

public class UiCaptureMeasurementAcquisitionPopup extends UiCaptureMeasurementPopup {

    @Override
    protected UiCaptureMeasurement buildUiCaptureMeasurement() {
        return new UiCaptureMeasurementAcquisition();
    }

    @Override
    protected UiChoixIndicators buildUiChoixIndicators() {
        // The chooser comes from UiFactory and is built only once, because getLoadContextPopup
        // caches a non-null result.
        return UiFactory.createUiEx(UiChoixIndicatorsAcq.class);
    }

}
