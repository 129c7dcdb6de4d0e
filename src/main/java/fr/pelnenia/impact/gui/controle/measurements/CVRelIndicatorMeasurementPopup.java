/*
 * Behaves exactly like the acquisition popup except that both factory methods return the Rel
 * implementations of the capture panel and the indicator chooser.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicatorsRel;

public class CVRelIndicatorMeasurementPopup extends CVAcqIndicatorMeasurementPopup {

	@Override
	protected UiChoixIndicators buildUiChoixIndicators() {
		return new UiChoixIndicatorsRel();
	}

	/** Instanciate the right UiCaptureMeasurement implementation for the current popup. */
	@Override
	protected UiCaptureMeasurement buildUiCaptureMeasurement() {
		return new UiCaptureMeasurementRel();
	}
}
