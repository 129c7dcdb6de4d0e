/*
 * Relecture variant of the capture measurement popup. It plugs UiCaptureMeasurementRelecture and a
 * UiChoixIndicatorsRel chooser into the base class factory hooks, which the base getters call
 * lazily.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicatorsRel;
import fr.pelnenia.impact.swing.UiFactory;

public class UiCaptureMeasurementRelecturePopup extends UiCaptureMeasurementPopup {
    @Override
    protected UiCaptureMeasurement buildUiCaptureMeasurement() {
        return new UiCaptureMeasurementRelecture();
    }

    @Override
    protected UiChoixIndicators buildUiChoixIndicators() {
        // Built through UiFactory and cached by getLoadContextPopup once the result is non-null.
        return UiFactory.createUiEx(UiChoixIndicatorsRel.class);
    }
}
